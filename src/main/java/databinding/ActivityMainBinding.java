/*
 * Holds typed references to the main screen's views, with a ConstraintLayout root that getRoot
 * returns. Only the constructor fills the fields, and it stores each argument as given, so whoever
 * builds this binding must find every view first.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_main: the tab bar, the maintenance warning bar and the fragment container. */
public final class ActivityMainBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivHome;
    public final ImageView ivMine;
    public final ImageView ivNews;
    public final ImageView ivService;
    public final ImageView ivWarnClose;
    /**
     * flHeader and flContainer are both FrameLayouts; only their field names tell them apart.
     */
    public final FrameLayout flHeader;
    public final RelativeLayout tabHome;
    public final LinearLayout llWarn;
    public final FrameLayout flContainer;
    public final RelativeLayout tabService;
    public final RelativeLayout tabNews;
    public final RelativeLayout tabMine;
    public final TextView tvHome;
    public final TextView tvMine;
    public final TextView tvNews;
    public final TextView tvService;
    public final TextView tvWarn;

    /**
     * Arguments are positional and many share a type: five ImageViews, five TextViews, four
     * RelativeLayouts and two FrameLayouts. Their order is not grouped by tab (llWarn and
     * flContainer sit between tabHome and tabService), so swapping two views of the same type
     * compiles and binds the wrong one.
     */
    public ActivityMainBinding(ConstraintLayout rootView, ImageView ivHome, ImageView ivMine, ImageView ivNews,
                               ImageView ivService, ImageView ivWarnClose, FrameLayout flHeader, RelativeLayout tabHome,
                               LinearLayout llWarn, FrameLayout flContainer, RelativeLayout tabService,
                               RelativeLayout tabNews, RelativeLayout tabMine, TextView tvHome, TextView tvMine,
                               TextView tvNews, TextView tvService, TextView tvWarn) {
        this.rootView = rootView;
        this.ivHome = ivHome;
        this.ivMine = ivMine;
        this.ivNews = ivNews;
        this.ivService = ivService;
        this.ivWarnClose = ivWarnClose;
        this.flHeader = flHeader;
        this.tabHome = tabHome;
        this.llWarn = llWarn;
        this.flContainer = flContainer;
        this.tabService = tabService;
        this.tabNews = tabNews;
        this.tabMine = tabMine;
        this.tvHome = tvHome;
        this.tvMine = tvMine;
        this.tvNews = tvNews;
        this.tvService = tvService;
        this.tvWarn = tvWarn;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
