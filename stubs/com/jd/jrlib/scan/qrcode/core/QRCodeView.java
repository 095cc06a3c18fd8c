// Stand-in for the JD scan library's (BGAQRCode based) com.jd.jrlib.scan.qrcode.core.QRCodeView, which
// is not served: a view that opens the back camera (android.hardware.Camera), takes its preview frames,
// reports their brightness and hands them to the subclass's decoder off the main thread; a decoded text
// goes to the Delegate on the main thread while spotting is on.
package com.jd.jrlib.scan.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback {
    /** Below this mean luma (0-255) the scene counts as dark. */
    private static final double DARK_THRESHOLD = 60;
    /** The brightness is measured at most this often (ms). */
    private static final long BRIGHTNESS_INTERVAL = 1000L;

    protected Camera mCamera;
    protected Delegate mDelegate;
    protected boolean mSpotAble;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private boolean decoding;
    private boolean dark;
    private long lastBrightnessTime;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Opens the back camera and starts its preview; failures go to onScanQRCodeOpenCameraError. */
    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            int back = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    back = i;
                    break;
                }
            }
            mCamera = Camera.open(back);
            if (mCamera == null) {
                throw new IllegalStateException("no camera");
            }
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraSuccess();
            }
        } catch (Exception e) {
            BGAQRCodeUtil.d("open camera failed: " + e);
            mCamera = null;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    public void stopCamera() {
        stopSpot();
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        flashlightOn = false;
    }

    public void startSpot() {
        mSpotAble = true;
    }

    /** Starts spotting (the scan box shows while the preview runs). */
    public void startSpotAndShowRect() {
        startSpot();
    }

    public void stopSpot() {
        mSpotAble = false;
    }

    public boolean isFlashlightOn() {
        return flashlightOn;
    }

    public void openFlashlight() {
        setFlashMode(true);
    }

    public void closeFlashlight() {
        setFlashMode(false);
    }

    private void setFlashMode(boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
        flashlightOn = on;
    }

    /** Releases what the view holds after the camera is gone: no more frames or results come. */
    public void deatoryCamera() {
        stopCamera();
        mHandler.removeCallbacksAndMessages(null);
        decoder.shutdownNow();
        mDelegate = null;
    }

    public void onDestroy() {
        deatoryCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mSpotAble || decoding || data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        if (data.length < width * height) {
            return;
        }
        reportBrightness(data, width, height);
        decoding = true;
        final byte[] frame = data;
        decoder.execute(() -> {
            String result = null;
            try {
                result = processData(frame, width, height);
            } catch (RuntimeException e) {
                BGAQRCodeUtil.d("decode failed: " + e);
            }
            final String text = result;
            mHandler.post(() -> {
                decoding = false;
                if (text != null && mSpotAble && mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(text);
                }
            });
        });
    }

    /** The mean luma of the frame's Y plane (every 10th pixel), at most once a second. */
    private void reportBrightness(byte[] data, int width, int height) {
        long now = System.currentTimeMillis();
        if (mDelegate == null || now - lastBrightnessTime < BRIGHTNESS_INTERVAL) {
            return;
        }
        lastBrightnessTime = now;
        long sum = 0;
        int count = 0;
        for (int i = 0; i < width * height; i += 10) {
            sum += data[i] & 0xff;
            count++;
        }
        double brightness = count == 0 ? 0 : (double) sum / count;
        mDelegate.onFlashLight(brightness);
        boolean isDark = brightness < DARK_THRESHOLD;
        if (isDark != dark) {
            dark = isDark;
            mDelegate.onCameraAmbientBrightnessChanged(isDark);
        }
    }

    /** Decodes one preview frame (NV21, width x height); null when it holds no code. */
    public abstract String processData(byte[] data, int width, int height);

    /** Decodes a picture; null when it holds no code. */
    public abstract String processBitmapData(Bitmap bitmap);

    public interface Delegate {
        void initaiFail();

        void onScanQRCodeOpenCameraError();

        void onScanQRCodeOpenCameraSuccess();

        void onScanQRCodeSuccess(String result);

        void onScanQRCodeBitmap(Bitmap bitmap);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onAiRecognize();

        void onstartAiRecognize();

        void onAutoZoomFinish();

        void onFlashLight(double brightness);
    }
}
