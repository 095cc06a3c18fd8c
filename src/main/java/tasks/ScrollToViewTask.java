/*
 * A Runnable that runs ActivityImageSelect.scrollToView with the stored view later, once posted.
 * Any kind other than 1 does nothing.
 */
package tasks;

import android.view.View;

import com.talvaria.jingtong.base.gallery.ui.ActivityImageSelect;

/** Kind 1: the preview's thumbnail strip scrolls the view into sight. */
public class ScrollToViewTask implements Runnable {
    private final int kind;
    private final ActivityImageSelect select;
    private final View view;

    public ScrollToViewTask(int kind, ActivityImageSelect select, View view) {
        this.kind = kind;
        this.select = select;
        this.view = view;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ActivityImageSelect.scrollToView(select, view);
        }
    }
}
