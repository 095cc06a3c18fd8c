package imageselect;

import android.view.View;

import com.talvaria.jingtong.base.gallery.ui.ActivityImageSelect;

/**
 * 0, 1: the last pick was taken off the strip: the strip goes. 2: the pager has no items of its own
 * (not all images): the strip goes and the done button shows the empty state.
 */
public class ThumbBarAction implements Runnable {
    private final ActivityImageSelect select;
    private final int kind;

    public ThumbBarAction(ActivityImageSelect select, int kind) {
        this.select = select;
        this.kind = kind;
    }

    @Override
    public void run() {
        select.thumbScroll.setVisibility(View.GONE);
        if (kind == 2) {
            select.updateDoneButton();
        }
    }
}
