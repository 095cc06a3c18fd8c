/*
 * Keeps ActivityImageSelect in step with the pager. On each selected page it records the index,
 * rewrites the "n/total" title, syncs the select box and shows the controls that fit the item
 * kind. It then marks the strip thumbnail whose path matches the item. It reads the activity's
 * displayItems (the pager's list) and selectedItems (looked up by each thumbnail's Integer tag).
 */
package imageselect;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talvaria.jingtong.base.gallery.ui.ActivityImageSelect;
import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

import media.SelectedMedia;
import tasks.ScrollToViewTask;

/**
 * The pager turned: the title counts the page, the controls follow the item (a video can be
 * played, a GIF shows its size, a picture its "original" toggle and the editor) and the strip marks
 * its thumbnail.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final ActivityImageSelect select;

    public PageChangeListener(ActivityImageSelect select) {
        this.select = select;
    }

    @Override
    public void onPageSelected(int position) {
        select.currentIndex = position;
        // The title counts from 1, so position 2 of 5 items reads "3/5".
        select.toolbar.setCentralTitle((position + 1) + "/" + select.displayItems.size());
        SelectedMedia item = select.displayItems.get(position);
        select.selectCheckBox.setChecked(item.sel);
        // Videos win first; the GIF test is a case-sensitive ".gif" suffix, so a path ending
        // ".GIF" takes the picture branch.
        if (item.isVideo) {
            select.playButton.setVisibility(View.VISIBLE);
            select.originalCheckBox.setVisibility(View.GONE);
            select.originalSizeText.setVisibility(View.GONE);
            select.gifSizeText.setVisibility(View.GONE);
            select.setEditVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(item.path) && item.path.endsWith(".gif")) {
            select.playButton.setVisibility(View.GONE);
            select.originalCheckBox.setVisibility(View.GONE);
            select.originalSizeText.setVisibility(View.GONE);
            select.gifSizeText.setVisibility(View.VISIBLE);
            select.setEditVisibility(View.GONE);
            select.updateGifSize();
        } else {
            select.playButton.setVisibility(View.GONE);
            // The "original" toggle and its size label appear only while the static showOrigin
            // flag is set.
            int original = ActivityPictureGallery.showOrigin ? View.VISIBLE : View.GONE;
            select.originalCheckBox.setVisibility(original);
            select.originalSizeText.setVisibility(original);
            select.gifSizeText.setVisibility(View.GONE);
            select.setEditVisibility(View.VISIBLE);
            // The size is shown only once "original" is checked; otherwise the label is reset to
            // the plain text.
            if (select.originalChecked) {
                select.updateOriginalSize();
            } else {
                select.originalSizeText.setText(select.getString(com.talvaria.jingtong.R.string.gallery_original));
            }
        }
        // Each thumbnail is compared with the item by path (null-safe), so exactly the matching
        // ones are selected and the rest cleared. The scroll is posted so that it runs after
        // pending layout.
        for (int i = 0; i < select.thumbContainer.getChildCount(); i++) {
            View thumb = select.thumbContainer.getChildAt(i);
            String path = (String) select.selectedItems.get((Integer) thumb.getTag());
            boolean current = TextUtils.equals(path, item.path);
            thumb.setSelected(current);
            if (current) {
                thumb.post(new ScrollToViewTask(1, select, thumb));
            }
        }
    }

    /**
     * Scroll progress and state changes need no handling.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
