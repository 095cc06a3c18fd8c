/*
 * Shows camera frames on an OpenGL ES 2.0 surface through a CameraRenderer, which setupRenderer
 * creates and installs. setupRenderer must run before submitFrame, because submitFrame
 * dereferences the renderer without a check. Frames passed to submitFrame are handed to the
 * renderer, and a redraw is requested. On pause or detach, the renderer's GL cleanup is queued to
 * the GL thread, and its size and SurfaceTexture are cleared.
 */
package com.evvemex.csg.lv5.sdk.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.megvii.lv5.CameraRenderer;
import com.megvii.lv5.PreviewCallback;
import com.megvii.lv5.ReleaseRunnable;
import com.megvii.lv5.SdkConfig;
import com.megvii.lv5.SdkLogSwitch;

public class CameraGLSurfaceView extends GLSurfaceView {
    // 交给渲染器的监听
    public FrameListener frameListener = new FrameListener() {};
    public CameraRenderer renderer;
    public Context appContext;

    /**
     * 渲染回调
     */
    public CameraRenderer.RenderCallback rendererCallback;
    public PreviewCallback previewCallback;

    /**
     * The coordinates are stored only when a renderer exists; calls made before setupRenderer have
     * no effect.
     */
    public void setFocusPoint(float x, float y) {
        if (renderer != null) {
            renderer.focusX = x;
            renderer.focusY = y;
        }
    }

    public final void releaseRender() {
        if (renderer != null) {
            // The release runnable goes to the GL thread, where the renderer's GL context lives.
            // The size reset and SurfaceTexture release happen at once on the calling thread.
            queueEvent(new ReleaseRunnable(renderer));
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

    public CameraGLSurfaceView(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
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
     * 保存回调并创建渲染器
     */
    public void setupRenderer(CameraRenderer.RenderCallback rendererCallback, PreviewCallback previewCallback) {
        this.rendererCallback = rendererCallback;
        this.previewCallback = previewCallback;
        this.renderer = new CameraRenderer(
                null,
                null,
                this.rendererCallback,
                this.previewCallback);
        renderer.frameListener = frameListener;
        setPreserveEGLContextOnPause(true);
        // GLSurfaceView requires the client version to be set before setRenderer, so this order
        // must stay.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        // 配置中开启时设置焦点
        SdkConfig sdkConfig = SdkLogSwitch.getConfig(appContext);
        // Focus comes from config only when customFocusEnabled is true; otherwise the renderer
        // keeps its own focus values.
        if (sdkConfig.customFocusEnabled) {
            setFocusPoint(sdkConfig.focusX, sdkConfig.focusY);
        }
    }


    public void submitFrame(byte[] data, int width, int height) {
        if (data != null) {
            // hasFrame is set only for non-null data and is never cleared in this class.
            this.renderer.hasFrame.set(true);
        }
        // A new buffer is allocated on every call, sized for a 4:2:0 YUV frame. For example,
        // 640x480 gives 640*480*3/2 = 460800 bytes.
        this.renderer.frameBuffer = new byte[width * height * 3 / 2];
        // The frame is processed only while renderState is below 2. At 2 or above, the frame is
        // skipped but a redraw is still requested.
        if (this.renderer.renderState < 2) {
            this.renderer.processFrame(data, width, height, null);
        }

        requestRender();
    }

    public CameraRenderer getCameraRender() {
        return renderer;
    }
}
