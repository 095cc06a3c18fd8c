/*
 * Registers itself on the view's tree observer at construction and rechecks on every pre-draw and
 * scroll change. check compares the visible share with the threshold and fires the listener once,
 * setting triggered. release unregisters both callbacks.
 */
package visibility;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches how much of a view is on screen and, the first time at least appearPercent of its area
 * shows, tells the listener (once until triggered is reset).
 */
public class VisibilityTracker implements ViewTreeObserver.OnPreDrawListener, ViewTreeObserver.OnScrollChangedListener {

    public interface Listener {
        void onAppear(View view, long appearId);
    }

    private final View view;
    private final Listener listener;
    public long onAppearId;
    public float appearPercent;
    public boolean triggered;
    private final Rect rect = new Rect();

    public VisibilityTracker(View view, long onAppearId, float appearPercent, Listener listener) {
        this.view = view;
        this.onAppearId = onAppearId;
        this.appearPercent = appearPercent;
        this.listener = listener;
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(this);
        observer.addOnScrollChangedListener(this);
    }

    /**
     * The share (0-1) of the view's area on screen.
     */
    public float visibleShare() {
        int area = view.getWidth() * view.getHeight();
        // Returns 0 for an unmeasured, hidden or fully clipped view, which also avoids dividing by
        // a zero area.
        if (area <= 0 || !view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return 0f;
        }
        // Visible rectangle over full area: a 200×100 view showing a 200×50 strip gives 10000 /
        // 20000 = 0.5.
        return rect.width() * rect.height() / (float) area;
    }

    public void check() {
        // A negative onAppearId turns tracking off.
        if (triggered || onAppearId < 0) {
            return;
        }
        // Thresholds above 1 are read as percentages, so 50 and 0.5 both mean half the view.
        float percent = appearPercent > 1 ? appearPercent / 100f : appearPercent;
        if (visibleShare() >= percent) {
            triggered = true;
            listener.onAppear(view, onAppearId);
        }
    }

    @Override
    public boolean onPreDraw() {
        check();
        // Returning true lets the pending draw go ahead.
        return true;
    }

    @Override
    public void onScrollChanged() {
        check();
    }

    public void release() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.removeOnPreDrawListener(this);
        observer.removeOnScrollChangedListener(this);
    }
}
