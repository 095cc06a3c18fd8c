/*
 * Holds the start page's views with a ConstraintLayout root; only the constructor fills them,
 * storing each argument as given. SkipCountDownTimer casts the activity's binding to this class
 * and rewrites tvSkip on each tick.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_start (the start page). */
public final class ActivityStartBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView tvSkip;
    public final AppCompatImageView ivLogo;
    public final AppCompatImageView ivBottomLogo;
    public final PlayerView playerView;

    /**
     * ivLogo and ivBottomLogo share a type, so swapping them here compiles but binds the wrong
     * images.
     */
    public ActivityStartBinding(ConstraintLayout rootView, TextView tvSkip, AppCompatImageView ivLogo,
                                AppCompatImageView ivBottomLogo, PlayerView playerView) {
        this.rootView = rootView;
        this.tvSkip = tvSkip;
        this.ivLogo = ivLogo;
        this.ivBottomLogo = ivBottomLogo;
        this.playerView = playerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
