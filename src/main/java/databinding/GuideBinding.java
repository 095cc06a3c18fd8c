/*
 * Holds the views of activity_guide: a LinearLayout, a TextView and a ViewPager2 under a
 * ConstraintLayout root.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/** Binding of activity_guide. */
public final class GuideBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout indicatorLayout;
    public final TextView actionText;
    public final ViewPager2 viewPager;

    /**
     * With no inflate or bind here, the caller must find all four views and pass them in; nothing
     * is null-checked.
     */
    public GuideBinding(ConstraintLayout rootView, LinearLayout indicatorLayout, TextView actionText, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.indicatorLayout = indicatorLayout;
        this.actionText = actionText;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
