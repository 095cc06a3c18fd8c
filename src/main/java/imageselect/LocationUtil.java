package imageselect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.talvaria.jingtong.base.gallery.ui.ActivityImageSelect;

/**
 * The preview's bars: 0 the bar slides back in, 1 the overlay fades in (both shown as they
 * start); 2 the overlay has faded out, 3 the bar has slid away (both hidden at their end).
 */
public class LocationUtil extends AnimatorListenerAdapter {
    private final ActivityImageSelect select;
    private final int kind;

    public LocationUtil(ActivityImageSelect select, int kind) {
        this.select = select;
        this.kind = kind;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (kind == 0) {
            select.bottomBar.setVisibility(View.VISIBLE);
        } else if (kind == 1) {
            select.fadeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (kind == 2) {
            select.fadeView.setVisibility(View.GONE);
        } else if (kind == 3) {
            select.bottomBar.setVisibility(View.INVISIBLE);
        }
    }
}
