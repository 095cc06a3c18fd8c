package imageselect;

import android.view.View;

import com.talvaria.jingtong.base.gallery.ui.ActivityImageSelect;

import media.SelectedMedia;
import tasks.ScrollToViewTask;

/**
 * A new pick (kind 0: made by the "original" toggle, 1: by the select box) gets its thumbnail at
 * the end of the strip, which scrolls to it at once.
 */
public class ThumbInsertTask implements Runnable {
    private final ActivityImageSelect select;
    private final SelectedMedia item;
    private final int kind;

    public ThumbInsertTask(ActivityImageSelect select, SelectedMedia item, int kind) {
        this.select = select;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        select.addThumbnail(item.path, item.videoThumbnail, item.isVideo);
        int count = select.thumbContainer.getChildCount();
        if (count > 0) {
            View added = select.thumbContainer.getChildAt(count - 1);
            added.postDelayed(new ScrollToViewTask(1, select, added), 0);
        }
    }
}
