package androidx.media3.exoplayer.video;

import com.jd.silk.view.lottie.TNLottieView;

/**
 * Posted tasks, one per kind. Kind 5: a template Lottie pauses on the given frame.
 */
public class E_2 implements Runnable {
    private final int kind;
    private final Object owner;
    private final Object arg;

    public E_2(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void run() {
        if (kind == 5) {
            TNLottieView view = (TNLottieView) owner;
            view.pauseAnimation();
            view.setFrame((Integer) arg);
            view.setPause(true);
        }
    }
}
