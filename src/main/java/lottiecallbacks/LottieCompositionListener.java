/*
 * Posts the Lottie view's loaded event once the animation's composition is ready.
 */
package lottiecallbacks;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.jd.silk.view.lottie.TNLottieView;

/**
 * The composition is ready: the template is told (loaded event).
 */
public class LottieCompositionListener implements LottieOnCompositionLoadedListener {
    private final TNLottieView view;

    public LottieCompositionListener(TNLottieView view) {
        this.view = view;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        // Posts nothing when events were never parsed, the loaded id is -1, or there is no
        // context. The event carries no parameters.
        if (view.events != null && view.events.onLoadedId != -1 && view.context != null) {
            view.context.postEvent(view.events.onLoadedId);
        }
    }
}
