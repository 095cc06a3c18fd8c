package animlistener;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Animator updates that move a view's margin, by kind. Kind 2: the animated int is the top margin.
 */
public class MarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final int kind;
    private final ViewGroup.MarginLayoutParams params;
    private final View view;

    public MarginUpdateListener(int kind, ViewGroup.MarginLayoutParams params, View view) {
        this.kind = kind;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 2) {
            params.topMargin = (Integer) animation.getAnimatedValue();
            view.setLayoutParams(params);
        }
    }
}
