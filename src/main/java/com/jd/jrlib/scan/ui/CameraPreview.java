/*
 * A SurfaceView that claims every touch event it receives and, when an event does not have exactly
 * one pointer, measures the distance between the first two pointers as a pointer goes down or the
 * gesture moves.
 */
package com.jd.jrlib.scan.ui;

import android.view.MotionEvent;
import android.view.SurfaceView;

import camera.NativeBridge;

public class CameraPreview extends SurfaceView {
    /**
     * Straight-line distance between pointers 0 and 1, so the event must carry at least two
     * pointers; e.g. points (0,0) and (3,4) give 5.
     */
    public static float calculateSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setCameraManager(final NativeBridge cameraBridge) {
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (event.getPointerCount() != 1) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_POINTER_DOWN:
                    calculateSpacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    calculateSpacing(event);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    protected CameraPreview() {
        super(null);
    }
}
