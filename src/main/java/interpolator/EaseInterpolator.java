package interpolator;

import android.view.animation.Interpolator;

/**
 * Easing curves by kind. Kind 1: ease-in-out (cubic), slow at both ends, for the sliding panels.
 */
public class EaseInterpolator implements Interpolator {
    private final int kind;

    public EaseInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public float getInterpolation(float t) {
        if (kind == 1) {
            return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
        }
        return t;
    }
}
