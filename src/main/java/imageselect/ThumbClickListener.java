/*
 * Maps a tapped thumbnail back to its pager page by path.
 */
package imageselect;

import android.text.TextUtils;
import android.view.View;

import com.talvaria.jingtong.base.gallery.ui.ActivityImageSelect;

import tracking.ClickTracker;

/** A tap on a thumbnail of the strip turns the pager to that item. */
public class ThumbClickListener implements View.OnClickListener {
    private final ActivityImageSelect select;

    public ThumbClickListener(ActivityImageSelect select) {
        this.select = select;
    }

    @Override
    public void onClick(View v) {
        String path = (String) select.selectedItems.get((Integer) v.getTag());
        // A null path skips the search, and the first display item with an equal path is shown
        // without animation.
        for (int i = 0; path != null && i < select.displayItems.size(); i++) {
            if (TextUtils.equals(path, select.displayItems.get(i).path)) {
                select.viewPager.setCurrentItem(i, false);
                break;
            }
        }
        // Tracking runs whether or not a page was found.
        ClickTracker.track(v);
    }
}
