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
import android.widget.Toast;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import com.calvinex.transcoding.camerax.CameraXMediaSource;
import com.calvinex.transcoding.camerax.CameraXMediaSourceLifecycleObserver;
import com.calvinex.transcoding.camerax.JBCameraXVideoView;

/**
 * The app's posted tasks (its lambdas, merged into one class): 22 the camera view shows a message,
 * 23 the camera view's source follows a lifecycle owner.
 */
public final class E_2 implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public E_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        if (kind == 5) {
            TNLottieView view = (TNLottieView) owner;
            view.pauseAnimation();
            view.setFrame((Integer) arg);
            view.setPause(true);
        switch (kind) {
            case 22: {
                JBCameraXVideoView view = (JBCameraXVideoView) first;
                Toast.makeText(view.getMContext(), (String) second, Toast.LENGTH_SHORT).show();
                break;
            }
            case 23: {
                JBCameraXVideoView view = (JBCameraXVideoView) first;
                LifecycleOwner owner = (LifecycleOwner) second;
                PreviewView previewView = view.getVideoPreview();
                if (previewView == null) {
                    return;
                }
                CameraXMediaSource source = view.getMediaSource();
                source.setLifecycleOwner(owner);
                owner.getLifecycle().addObserver(new CameraXMediaSourceLifecycleObserver(
                        source, owner, previewView.getSurfaceProvider(), previewView));
                break;
            }
            default:
                break;
        }
    }
}
