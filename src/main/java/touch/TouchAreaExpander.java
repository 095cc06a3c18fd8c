package touch;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** Widens a small view's touch area inside its parent by the given pixels on each side. */
public final class TouchAreaExpander {
    private final View parent;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public TouchAreaExpander(View parent, int left, int top, int right, int bottom) {
        this.parent = parent;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** Run after layout, when child has its bounds. */
    public void expand(View child) {
        Rect rect = new Rect();
        child.getHitRect(rect);
        rect.left -= left;
        rect.top -= top;
        rect.right += right;
        rect.bottom += bottom;
        parent.setTouchDelegate(new TouchDelegate(rect, child));
    }
}
