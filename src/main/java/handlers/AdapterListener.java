/*
 * Toggles the image preview's bars on a single tap of a preview page. It flips the screen's shared
 * barsVisible flag, then shows or hides the bars to match the new value.
 */
package handlers;

import com.talvaria.jingtong.base.gallery.adapter.ImageSelectViewPagerAdapter$onSingleTabListener;
import com.talvaria.jingtong.base.gallery.ui.ActivityImageSelect;

/** Kind 17: a single tap on a preview page shows or hides the bars. */
public class AdapterListener implements ImageSelectViewPagerAdapter$onSingleTabListener {
    private final ActivityImageSelect select;
    private final int kind;

    public AdapterListener(ActivityImageSelect select, int kind) {
        this.select = select;
        this.kind = kind;
    }

    @Override
    public void onSingleTab() {
        if (kind != 17) {
            return;
        }
        // The flag is flipped first, so the branch follows the new state. A tap while the bars are
        // shown hides them.
        select.barsVisible = !select.barsVisible;
        if (select.barsVisible) {
            ActivityImageSelect.showBars(select);
        } else {
            ActivityImageSelect.hideBars(select);
        }
    }
}
