package com.talvaria.jingtong.utils;

import android.widget.Toast;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import com.calvinex.transcoding.camerax.CameraXMediaSource;
import com.calvinex.transcoding.camerax.CameraXMediaSourceLifecycleObserver;
import com.calvinex.transcoding.camerax.JBCameraXVideoView;
import com.jd.silk.view.lottie.TNLottieView;

/**
 * Posted UI tasks by kind: 5 a template lottie view stops on a frame; 22 the camera view shows a
 * message; 23 the camera view's media source is bound to a lifecycle owner.
 */
public final class UiTask implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public UiTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                TNLottieView view = (TNLottieView) first;
                view.pauseAnimation();
                view.setFrame((Integer) second);
                view.setPause(true);
                break;
            }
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
