/*
 * Manages the lifecycle of a NewCameraRenderer held by a GL surface view. Focus points are written
 * into the renderer, and pause or detach queues a NewReleaseRunnable and clears the renderer's
 * size and SurfaceTexture. Nothing in this class assigns renderer or calls setRenderer, so until
 * another class assigns renderer, these methods have nothing to act on.
 */
package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.megvii.lv5.NewCameraRenderer;
import com.megvii.lv5.NewReleaseRunnable;
import com.megvii.lv5.PreviewCallback;

public class CameraGLSurfaceViewNew extends GLSurfaceView {
    // 交给渲染器的监听
    public FrameListener frameListener = new FrameListener() {};
    public NewCameraRenderer renderer;
    public Context appContext;

    /**
     * 渲染回调
     */
    public NewCameraRenderer.NewRenderCallback rendererCallback;
    public PreviewCallback previewCallback;

    public void setFocusPoint(float x, float y) {
        if (renderer != null) {
            renderer.focusX = x;
            renderer.focusY = y;
        }
    }

    public final void releaseRender() {
        if (renderer != null) {
            // The release runs on the GL thread that owns the GL objects. The size reset and
            // SurfaceTexture release run immediately on the caller's thread.
            queueEvent(new NewReleaseRunnable(renderer));
            renderer.viewWidth = 0;
            renderer.viewHeight = 0;

            if (renderer.surfaceTexture != null) {
                renderer.surfaceTexture.release();
                renderer.surfaceTexture = null;
            }
        }
    }

    public interface FrameListener {
    }

    public CameraGLSurfaceViewNew(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();
    }

    public CameraGLSurfaceViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseRender();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseRender();
    }

    /**
     * Returns null until another class assigns renderer.
     */
    public NewCameraRenderer getCameraRender() {
        return renderer;
    }
}
