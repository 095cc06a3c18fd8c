package lottiecallbacks;

import com.jd.silk.view.lottie.TNLottieView;

/**
 * Lottie commands run on the main thread: 0 play (resumes a paused animation), 1 stop (cancel and
 * back to the start), 2 pause.
 */
public class LottieCommandTask implements Runnable {
    private final TNLottieView view;
    private final int command;

    public LottieCommandTask(TNLottieView view, int command) {
        this.view = view;
        this.command = command;
    }

    @Override
    public void run() {
        switch (command) {
            case 0 -> {
                if (view.paused) {
                    view.setPause(false);
                    view.resumeAnimation();
                } else {
                    view.playAnimation();
                }
            }
            case 1 -> {
                view.cancelAnimation();
                view.setProgress(0f);
                view.setPause(false);
            }
            case 2 -> {
                view.pauseAnimation();
                view.setPause(true);
            }
            default -> {
            }
        }
    }
}
