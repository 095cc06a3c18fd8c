package render;

import android.graphics.Canvas;

/**
 * Takes over a view's drawing: true means the canvas was drawn and the view's own draw is skipped.
 */
public interface CanvasInterceptor {
    boolean intercept(Canvas canvas);
}
