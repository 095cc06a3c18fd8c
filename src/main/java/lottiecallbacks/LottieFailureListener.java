package lottiecallbacks;

import com.airbnb.lottie.LottieListener;
import com.jd.silk.view.lottie.TNLottieView;

/**
 * A Lottie that cannot be loaded is hidden, and the template is told (error event).
 */
public class LottieFailureListener implements LottieListener<Throwable> {
    private final TNLottieView view;

    public LottieFailureListener(TNLottieView view) {
        this.view = view;
    }

    @Override
    public void onResult(Throwable result) {
        view.setVisibility(android.view.View.GONE);
        if (view.events != null && view.events.onErrorId != -1 && view.context != null) {
            view.context.postEvent(view.events.onErrorId);
        }
    }
}
