package listcontrol;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scrolls that bring the target item to the start of the list, at a steady 50 ms per inch.
 */
public class RecyclerSmoothScroller extends LinearSmoothScroller {
    private final int orientation;

    public RecyclerSmoothScroller(Context context, int orientation) {
        super(context);
        this.orientation = orientation;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 50f / displayMetrics.densityDpi;
    }

    public boolean isVertical() {
        return orientation == LinearLayoutManager.VERTICAL;
    }
}
