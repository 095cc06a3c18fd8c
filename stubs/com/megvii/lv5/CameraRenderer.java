package com.megvii.lv5;

// Stand-in for the SDK's GL camera renderer (OpenGL on a device). Without a GL thread it reports the
// preview surface the way GLSurfaceView does on a device: once when the surface is created and
// once more when its size has been set (onSurfaceChanged), here 300 ms later. Frames are kept, not
// drawn.

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.evvemex.csg.lv5.sdk.view.CameraGLSurfaceView;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraRenderer implements GLSurfaceView.Renderer {
    public interface RenderCallback {
        void onSurfaceReady(SurfaceTexture surfaceTexture);
    }

    static final long SURFACE_CHANGED_MS = 300;

    public final RenderCallback renderCallback;
    public final PreviewCallback previewCallback;
    public CameraGLSurfaceView.FrameListener frameListener;
    public volatile float focusX;
    public volatile float focusY;
    public volatile int viewWidth;
    public volatile int viewHeight;
    public volatile SurfaceTexture surfaceTexture;
    public final AtomicBoolean hasFrame = new AtomicBoolean();
    public volatile byte[] frameBuffer;
    /** 0 idle, 1 drawing, 2 released. */
    public volatile int renderState;

    public CameraRenderer(Context context, SurfaceTexture texture, RenderCallback renderCallback, PreviewCallback previewCallback) {
        this.renderCallback = renderCallback;
        this.previewCallback = previewCallback;
        this.surfaceTexture = texture;
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                surfaceReady();
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                surfaceReady();
            }
        }, SURFACE_CHANGED_MS);
    }

    private void surfaceReady() {
        if (renderState >= 2 || renderCallback == null) {
            return;
        }
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(0);
        }
        renderCallback.onSurfaceReady(surfaceTexture);
    }

    /** Keeps the newest NV21 frame for drawing. */
    public void processFrame(byte[] data, int width, int height, Object extra) {
        if (data != null && frameBuffer != null && data.length <= frameBuffer.length) {
            System.arraycopy(data, 0, frameBuffer, 0, data.length);
        }
        renderState = 1;
    }

    /** Frees the GL side; runs on the GL thread. */
    public void releaseGl() {
        renderState = 2;
        frameBuffer = null;
        hasFrame.set(false);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        surfaceReady();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        surfaceReady();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
