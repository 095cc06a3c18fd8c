package com.megvii.lv5;

// Stand-in for the SDK's native face-detection engine and the camera feed it reads: on a device these
// track the face in the preview and judge the actions and the flash reflection. Here a face is
// always in the frame and every requested action is done in order, so the pages' flow runs to its
// end. Nothing is judged.

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class Engine {
    public static final class Holder {
        public static final Engine instance = new Engine();
    }

    static final long STEP_MS = 200;
    /** Time the user takes for one action. */
    static final long ACTION_MS = 1000;
    static final String[] DEFAULT_COLORS = {"#FF0000", "#00FF00", "#0000FF", "#FFFFFF"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int run;
    private long at;

    /** Starts a detection run on the preview surface: face found, actions, flash, success. */
    public synchronized void start(SurfaceTexture surfaceTexture) {
        run++;
        handler.removeCallbacksAndMessages(null);
        SdkSession.getInstance().active = true;
        RotationState camera = DetectionController.Holder.instance.rotationState;
        if (camera != null) {
            camera.startPreview(surfaceTexture);
        }
        final DetectConfig config = SdkLogSwitch.getConfig(null);
        final int[] actions = config.actionTypes == null || config.actionTypes.length == 0
                ? new int[]{1} : config.actionTypes.clone();
        final String[] colors = config.flashColors == null || config.flashColors.length == 0
                ? DEFAULT_COLORS : config.flashColors.clone();
        final int r = run;
        at = 0;
        step(r, new Runnable() {
            @Override
            public void run() {
                callback().onPreviewFrame(new byte[640 * 480 * 3 / 2], 640, 480);
                host().onStepChanged(4);
                callback().onQualityResult(11);
            }
        });
        step(r, new Runnable() {
            @Override
            public void run() {
                callback().onQualityResult(14);
                callback().onPrepared();
                host().onStepChanged(6);
            }
        });
        step(r, new Runnable() {
            @Override
            public void run() {
                host().onStepChanged(7);
            }
        });
        for (int i = 0; i < actions.length; i++) {
            final int index = i;
            step(r, new Runnable() {
                @Override
                public void run() {
                    if (host() instanceof ActionListener) {
                        ((ActionListener) host()).onActionStep(index, actions[index]);
                    }
                }
            });
            step(r, ACTION_MS, new Runnable() {
                @Override
                public void run() {
                    progress((index + 1) / (float) actions.length);
                }
            });
        }
        for (final int s : new int[]{9, 10, 14}) {
            step(r, new Runnable() {
                @Override
                public void run() {
                    host().onStepChanged(s);
                }
            });
        }
        for (int i = 0; i < colors.length; i++) {
            final int index = i;
            step(r, new Runnable() {
                @Override
                public void run() {
                    callback().onFlashColor(colors[index]);
                    progress((index + 1) / (float) colors.length);
                }
            });
        }
        step(r, new Runnable() {
            @Override
            public void run() {
                host().onStepChanged(16);
            }
        });
        step(r, new Runnable() {
            @Override
            public void run() {
                finishRun(config, actions, colors);
            }
        });
    }

    /** The page ended the run (user cancel, background, camera): reports the failure. */
    public synchronized void onFailure(ErrorInfo errorInfo) {
        run++;
        handler.removeCallbacksAndMessages(null);
        SdkSession.getInstance().active = false;
        RotationState camera = DetectionController.Holder.instance.rotationState;
        if (camera != null) {
            camera.stopCamera();
        }
        DetectCallback callback = DetectionController.Holder.instance.callback;
        if (callback != null) {
            callback.onDetectionResult(errorInfo.code, errorInfo.message, null, "".getBytes(), null);
        }
    }

    private void finishRun(DetectConfig config, int[] actions, String[] colors) {
        SdkSession.getInstance().active = false;
        DetectionResult result = new DetectionResult();
        result.actions = actions;
        result.flashColors = colors;
        result.bestImage = new byte[0];
        byte[] delta;
        try {
            JSONObject json = new JSONObject();
            json.put("biz_token", config.biztoken);
            json.put("liveness_type", ((LivenessConfig) config).livenessType);
            JSONArray done = new JSONArray();
            for (int a : actions) {
                done.put(a);
            }
            json.put("actions", done);
            json.put("flash_colors", new JSONArray(java.util.Arrays.asList(colors)));
            json.put("result", "pass");
            delta = json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            delta = new byte[0];
        }
        HashMap<String, byte[]> images = new HashMap<>();
        images.put("image_best", result.bestImage);
        DetectCallback callback = callback();
        callback.onImageData(images);
        callback.onDetectionResult(1000, "SUCCESS", result, delta, null);
    }

    private void progress(float value) {
        DetectCallback callback = callback();
        if (callback instanceof ProgressCallback) {
            ((ProgressCallback) callback).onProgress(value);
        }
    }

    private FaceState.StepListener host() {
        return DetectionController.Holder.instance.host;
    }

    private DetectCallback callback() {
        return DetectionController.Holder.instance.callback;
    }

    private void step(final int r, final Runnable action) {
        step(r, STEP_MS, action);
    }

    private void step(final int r, long delay, final Runnable action) {
        at += delay;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (Engine.this) {
                    if (r != run) {
                        return;
                    }
                }
                RotationState camera = DetectionController.Holder.instance.rotationState;
                if (host() == null || callback() == null || camera == null || !camera.previewing) {
                    return; // page gone or camera stopped: the run halts
                }
                action.run();
            }
        }, at);
    }
}
