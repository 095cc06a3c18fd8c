package widget;

import android.view.View;
import android.view.ViewGroup;

/** Keeps a view no wider than the given width (the search results' popup). */
public class LayoutChangeListener implements View.OnLayoutChangeListener {
    private final int maxWidth;

    public LayoutChangeListener(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left > maxWidth) {
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            lp.width = maxWidth;
            v.setLayoutParams(lp);
        }
    }
}
