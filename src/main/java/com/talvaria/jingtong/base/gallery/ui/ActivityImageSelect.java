/*
 * Runs a full-screen preview of gallery media in a ViewPager where the user picks items, toggles
 * the original-size option, edits an image or plays a video. onCreate reads the media list and
 * options from the launching Intent. It then builds items, displayItems and the selectedItems map,
 * fills the thumbnail strip with items already marked sel, and binds the pager adapter. Clicks go
 * through onClick, which checks the current item, updates its sel and selNum, the selectedItems
 * map and the strip, then refreshes the done button and size labels. An edit comes back through
 * onActivityResult, which swaps the edited image into the lists, and closing is handed to
 * PreviewCloseTask.
 */
package com.talvaria.jingtong.base.gallery.ui;

import core.LocationPriority;

import handlers.DeviceModuleCompanion;
import handlers.AdapterListener;

import preview.NativeBridge;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.talvaria.jingtong.base.gallery.edit.IMGEditActivity;
import com.talvaria.jingtong.utils.DisplayUtils;
import com.talvaria.jingtong.utils.DeviceUtils;
import com.talvaria.jingtong.base.gallery.util.PickedFiles;
import com.talvaria.jingtong.base.gallery.util.GalleryOptions;
import com.talvaria.jingtong.base.gallery.util.PictureChecks;
import com.jd.calvinex.common.glide.R;

import imageselect.LocationUtil;
import imageselect.ThumbClickListener;
import imageselect.PageChangeListener;
import imageselect.ThumbInsertTask;
import imageselect.ThumbInsertLaterTask;
import imageselect.ThumbBarAction;
import imageselect.NavigationClickListener;

import tasks.ScrollToViewTask;

import media.SelectedMedia;
import media.EditBackState;

import theme.ThemeManager;
import toast.ToastUtils;

import tracking.ClickTracker;

import appcore.AppHolder;
import appcore.ActivityGuard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import logging.AppLog;

import baseui.ResultCallback;

import imageloader.LocationSettingsListener;

/**
 * Handles its own clicks: the controls wired in onCreate register this activity as their listener,
 * so onClick switches on the view id.
 */
public class ActivityImageSelect extends ResultCallback implements View.OnClickListener {
    public static final int DEFAULT_FLAG = 0;

    public ArrayList pendingList;
    /**
     * Maps an index into items and originalPaths to that item's path, one entry per selected item.
     * The same keys are stored as tags on the thumbnail strip children, which is how
     * removeThumbnail and onActivityResult find a child.
     */
    public final SparseArray selectedItems = new SparseArray();
    /**
     * One EditBackState per accepted edit, holding the items index and the new path;
     * onActivityResult appends to it.
     */
    public final ArrayList editedItems = new ArrayList();
    public volatile int counter = 0;
    /**
     * Set by the edit button to the position in selectedItems that holds the edited path, or -1,
     * and read back in onActivityResult.
     */
    public int pendingThumbIndex;
    public View bottomBar;
    public LinearLayout thumbContainer;
    public HorizontalScrollView thumbScroll;
    /**
     * Working list bound to the pager; index i here matches index i in originalPaths and the keys
     * in selectedItems.
     */
    public ArrayList<SelectedMedia> items;
    /**
     * List received in the "original_paths" extra; indexOfPath searches it.
     */
    public ArrayList<SelectedMedia> originalPaths;
    /**
     * Copy of originalPaths. When folderIndex is not 0, the current entry is read from here and
     * mapped back to an items index through indexOfPath.
     */
    public ArrayList<SelectedMedia> displayItems;
    public ImageView playButton;
    public CheckBox selectCheckBox;
    public TextView selectTextView;
    public CheckBox originalCheckBox;
    public TextView originalSizeText;
    public TextView gifSizeText;
    public TextView editButton;
    public TextView doneButton;
    public View fadeView;
    public List itemList;
    public List extraList;

    public NativeBridge adapter;
    public ViewPager viewPager;

    /**
     * Items that arrive with sel set, sorted in onCreate and used to fill the thumbnail strip.
     */
    public final ArrayList<SelectedMedia> preselected = new ArrayList<>();

    public boolean originalChecked = false;

    public int currentIndex = 0;
    /**
     * With 0, currentIndex addresses items directly; any other value routes index lookups through
     * displayItems and indexOfPath.
     */
    public int folderIndex = 0;
    public boolean barsVisible = true;
    /**
     * Read from the "type" extra, -1 if absent; the selection branches in onClick act only for 0
     * or 1.
     */
    public int mode;
    /**
     * Used as an android.os.Handler; onDestroy drops its pending what-0 messages and clears the
     * field.
     */
    public DeviceModuleCompanion handler = new DeviceModuleCompanion(this);
    /**
     * Selection cap, replaced in onCreate by the "total" extra (default 9); a value of 1 hides the
     * select controls.
     */
    public int maxCount = 9;
    public boolean allowEdit;
    /**
     * Set to this in onCreate and used to read the damaged-file messages in onClick.
     */
    public ActivityImageSelect instance;
    /**
     * Thumbnail edge in pixels (60dp); margins and scroll padding use an eighth of it.
     */
    public int thumbSize;
    public Boolean isAllImages;

    /**
     * Fades fadeView out and moves the bottom bar by minus its own height, both over 200 ms. Each
     * animator gets a LocationUtil listener built with this activity and its own code, so any work
     * at the end of an animation is done there.
     */
    public static void hideBars(ActivityImageSelect select) {
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(select.fadeView, "alpha", 1, 0);
        transAnim.setDuration(200);
        transAnim.addListener(new LocationUtil(select, 2));
        transAnim.start();

        View bar = select.bottomBar;
        ObjectAnimator barAnim = ObjectAnimator.ofFloat(bar, "TranslationY", 0, 0 - bar.getHeight());
        barAnim.setDuration(200);
        barAnim.addListener(new LocationUtil(select, 3));
        barAnim.start();
    }

    /**
     * Scrolls the thumbnail strip just far enough that the given child is fully visible, with
     * thumbSize/8 of space beside it. All values are in pixels, relative to the strip's current
     * scrollX.
     */
    public static void scrollToView(ActivityImageSelect select, View view) {
        int child = (int) view.getX();
        int maxWidth = view.getWidth();
        int width = select.getResources().getDisplayMetrics().widthPixels;
        int offset = select.thumbScroll.getScrollX();
        int padding = select.thumbSize / 8;

        int delta;

        // When the right edge plus padding is past the visible width, scroll right by the
        // overflow. Example: x 500, width 180, padding 22, scrollX 0 on a 600-wide screen gives
        // 702 > 600, so delta is 102.
        int eg = child + maxWidth + padding - offset;
        if (eg > width) {
            delta = child + maxWidth - offset + padding - width;
        } else {
            // Otherwise scroll left only if the left edge minus padding is off screen. Example: x
            // 100, padding 22, scrollX 200 gives -122, so delta is -122; a child already in view
            // gives 0.
            eg = child - padding - offset;
            delta = eg < 0 ? eg : 0;
        }

        select.thumbScroll.smoothScrollBy(delta, 0);
    }

    /**
     * Reverses hideBars: the bar slides back from minus its height to 0 and fadeView fades in,
     * both over 200 ms, each animator with its own LocationUtil code.
     */
    public static void showBars(ActivityImageSelect select) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(select.bottomBar, "TranslationY", 0 - select.bottomBar.getHeight(), 0);
        anim1.setDuration(200);
        anim1.addListener(new LocationUtil(select, 0));
        anim1.start();

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(select.fadeView, "alpha", 0, 1);
        anim2.setDuration(200);
        anim2.addListener(new LocationUtil(select, 1));
        anim2.start();
    }

    /**
     * Picks the unit by 1024 steps, with at most two decimals. Examples: 512 gives "512 B", 1536
     * gives "1.5 K", 1572864 gives "1.5 M". Sizes of a megabyte and up always stay in M.
     */
    public static String formatFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSizeStr;

        double kb = fileSize / 1024.0;
        if (kb < 1) {
            fileSizeStr = String.valueOf(fileSize) + " B";
        } else {
            double mb = kb / 1024.0;
            if (mb < 1) {
                fileSizeStr = df.format(kb) + " K";
            } else {
                fileSizeStr = df.format(mb) + " M";
            }
        }
        return fileSizeStr;
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Inflates one strip thumbnail for a selected item, marks it if it shows the current page, and
     * appends it to thumbContainer. onCreate calls it for each preselected item in sorted order.
     */
    public final void addThumbnail(String path, String thumbPath, boolean isVideo) {
        View thumbView = LayoutInflater.from(ActivityImageSelect.this).inflate(R.layout.item_image_select_thumb, thumbContainer, false);

        ThemeManager.getInstance();
        int bgResId = R.drawable.gallery_thumb_bg;
        thumbView.setBackgroundResource(bgResId);

        ImageView imageView = thumbView.findViewById(R.id.thumb_image);

        int size = thumbSize;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        int margin = thumbSize / 8;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        thumbView.setLayoutParams(layoutParams);
        ImageView picVideoFlag = (ImageView) thumbView.findViewById(R.id.pic_video_flag);
        ImageView gifFlag = (ImageView) thumbView.findViewById(R.id.smearingTv);

        // A video badge wins over a gif badge; only a path ending in ".gif" gets the gif badge.
        if (isVideo) {
            picVideoFlag.setVisibility(View.VISIBLE);
            gifFlag.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(path) && path.endsWith(".gif")) {
            gifFlag.setVisibility(View.VISIBLE);
            picVideoFlag.setVisibility(View.GONE);
        } else {
            gifFlag.setVisibility(View.GONE);
            picVideoFlag.setVisibility(View.GONE);
        }

        // The tag is the selectedItems key whose value equals path. The last match wins, and it is
        // 0 when none matches. removeThumbnail and onActivityResult later find this child by that
        // tag.
        int num = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (TextUtils.equals((String) selectedItems.valueAt(i), path)) {
                num = selectedItems.keyAt(i);
            }
        }

        thumbView.setTag(Integer.valueOf(num));
        String currentPath = null;

        // The current page's path comes from items when folderIndex is 0, otherwise from
        // displayItems. An index past the end leaves it null, so no thumbnail gets marked.
        if (folderIndex == 0) {
            if (currentIndex < items.size()) {
                currentPath = items.get(currentIndex).path;
            }
        } else {
            if (currentIndex < displayItems.size()) {
                currentPath = displayItems.get(currentIndex).path;
            }
        }
        if (TextUtils.equals(path, currentPath)) {
            thumbView.setSelected(true);
            // The scroll is delayed 300 ms so the child has been laid out and has its real x and
            // width when scrollToView reads them.
            thumbView.postDelayed(new ScrollToViewTask(1, this, thumbView), 300);
        }

        thumbView.setOnClickListener(new ThumbClickListener(this));

        // A video shows its thumbPath image when there is one, else the video path itself. An
        // image that PictureChecks.isMissing reports gets only the placeholder, and everything
        // else loads from path.
        if (isVideo) {
            if (TextUtils.isEmpty(thumbPath)) {
                LocationSettingsListener.with(AppHolder.context).loadImage(imageView, path, R.drawable.gallery_image_placeholder);
            } else {
                LocationSettingsListener.with(AppHolder.context).loadImage(imageView, thumbPath, R.drawable.gallery_image_placeholder);
            }
        } else if (PictureChecks.isMissing(path)) {
            imageView.setImageResource(R.drawable.gallery_image_placeholder);
        } else {
            LocationSettingsListener.with(AppHolder.context).loadImage(imageView, path, R.drawable.gallery_image_placeholder);
        }

        thumbContainer.addView(thumbView);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index;

        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one btnEdit uses to start IMGEditActivity, and -1 is
        // Activity.RESULT_OK; anything else is ignored.
        if (requestCode == 1 && resultCode == -1) {
            if (displayItems != null) {
                if (items != null) {
                    String path = data.getStringExtra("IMAGE_SAVE_PATH");
                    if (!TextUtils.isEmpty(path)) {
                        // Map the pager position to an items index. It is -1 when the shown path
                        // is not in originalPaths, and the result is then dropped.
                        if (folderIndex == 0) {
                            index = currentIndex;
                        } else {
                            index = indexOfPath(displayItems.get(currentIndex).path);
                        }

                        if (index == -1) {
                            return;
                        }

                        // The edited image is a new non-video entry that keeps the old selection
                        // number and takes the current state of the select checkbox.
                        SelectedMedia selectedMedia = new SelectedMedia();
                        selectedMedia.path = path;
                        selectedMedia.isVideo = false;
                        selectedMedia.sel = selectCheckBox.isChecked();
                        selectedMedia.selNum = items.get(index).selNum;

                        // In mode 0 the new entry also keeps the path it was edited from in
                        // editPath.
                        if (mode == 0) {
                            SelectedMedia item = items.get(index);
                            selectedMedia.editPath = item.path;
                        }

                        // Inserting at currentIndex and removing the entry pushed to currentIndex
                        // + 1 replaces the shown entry in place.
                        displayItems.add(currentIndex, selectedMedia);
                        if (currentIndex + 1 < displayItems.size()) {
                            displayItems.remove(currentIndex + 1);
                        }

                        // items and originalPaths share the index, so both get the same new
                        // object.
                        items.set(index, selectedMedia);
                        originalPaths.set(index, selectedMedia);
                        // pendingThumbIndex was set when the editor was opened: it is the position
                        // of the edited path in selectedItems, or -1 if that path was not
                        // selected. The strip child is found by its tag, which holds the key at
                        // that SparseArray position.
                        if (selectCheckBox.isChecked() && pendingThumbIndex > -1) {
                            String thumbPath = selectedMedia.path;
                            int thumbKey = selectedItems.keyAt(pendingThumbIndex);
                            View child = null;
                            for (int i = 0; i < thumbContainer.getChildCount(); i++) {
                                if (((Integer) thumbContainer.getChildAt(i).getTag()).intValue() == thumbKey) {
                                    child = thumbContainer.getChildAt(i);
                                    break;
                                }
                            }
                            if (child != null) {
                                ImageView imageView = (ImageView) child.findViewById(R.id.thumb_image);

                                LocationSettingsListener.with(AppHolder.context).loadImage(imageView, thumbPath, R.drawable.gallery_image_placeholder);
                            }
                            // Point the selected entry at the edited file so later path lookups,
                            // such as deselecting, match the new image.
                            selectedItems.put(thumbKey, selectedMedia.path);
                        }

                        // Notify the pager that its data set changed
                        NativeBridge pagerAdapter = adapter;
                        // The adapter's own observer is called under the adapter's lock, then its
                        // observable is notified, so the pager learns the data set changed and can
                        // show the edited image.
                        synchronized (pagerAdapter) {
                            DataSetObserver observer = pagerAdapter.observer;
                            if (observer != null) {
                                observer.onChanged();
                            }
                        }
                        pagerAdapter.observable.notifyChanged();

                        // Logs the edit as index plus new path in editedItems.
                        EditBackState editBackState = new EditBackState();
                        editBackState.index = index;
                        editBackState.path = selectedMedia.path;
                        editedItems.add(editBackState);
                    }
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (items != null) {
            ActivityGuard.run(new PreviewCloseTask(this, false, 1));
        }
    }

    @Override
    public void onClick(View v) {
        int index;
        int viewId = v.getId();

        // The labelled block lets any branch leave early with break, and ClickTracker.track still
        // runs for every click.
        clickHandling:
        {
            // With a non-empty items list this closes through PreviewCloseTask with true;
            // otherwise it shows a toast.
            if (viewId == R.id.right_title) {
                if (items != null && !items.isEmpty()) {
                    ActivityGuard.run(new PreviewCloseTask(this, true, 1));
                } else {
                    ToastUtils.show("您没有选择图片！");
                }
            } else if (viewId == R.id.ckbOriginal) {
                // A video that PictureChecks.isVideoTooLarge rejects cannot be selected. The select checkbox, not the
                // original one, is reset here.
                if (items != null && !items.isEmpty() && items.size() > currentIndex && items.get(currentIndex).isVideo && PictureChecks.isVideoTooLarge(items.get(currentIndex).path)) {
                    ToastUtils.show(getString(R.string.gallery_video_too_large));
                    selectCheckBox.setChecked(false);
                    break clickHandling;
                }

                // The field follows the checkbox, which the click has already toggled.
                originalChecked = originalCheckBox.isChecked();
                if (originalChecked && !TextUtils.isEmpty(items.get(currentIndex).path)) {
                    updateOriginalSize();
                    // With nothing selected yet, turning on original also selects the current
                    // item. It takes the next number from countSelected, which is 1 when no item
                    // holds one, and its thumbnail is queued on the strip.
                    if (selectedItems.size() == 0) {
                        if (folderIndex == 0) {
                            index = currentIndex;
                        } else {
                            index = indexOfPath(displayItems.get(currentIndex).path);
                        }

                        if (index == -1) {
                            break clickHandling;
                        }

                        SelectedMedia item = items.get(index);
                        item.selNum = countSelected();
                        item.sel = true;
                        selectCheckBox.setChecked(true);

                        selectedItems.put(index, item.path);
                        if (thumbScroll.getVisibility() == View.GONE) {
                            thumbScroll.setVisibility(View.VISIBLE);
                        }
                        thumbScroll.post(new ThumbInsertTask(this, item, 0));
                    }
                } else {
                    // Unchecked, or no path: the label drops back to the bare "original" text with
                    // no size.
                    originalSizeText.setText(R.string.gallery_original);
                }

                updateDoneButton();
            } else if (viewId == R.id.originalSizeTv) {
                // A tap on the size label flips the original checkbox in code, since the label
                // click does not change it.
                if (originalCheckBox.isChecked()) {
                    originalChecked = false;
                    originalCheckBox.setChecked(false);
                    originalSizeText.setText(R.string.gallery_original);
                } else {
                    originalChecked = true;
                    originalCheckBox.setChecked(true);

                    // Unlike the checkbox branch, this one bounds-checks currentIndex before
                    // reading the current item.
                    if (currentIndex > -1 && currentIndex < items.size() && !TextUtils.isEmpty(items.get(currentIndex).path)) {
                        updateOriginalSize();
                        if (selectedItems.size() == 0) {
                            if (folderIndex == 0) {
                                index = currentIndex;
                            } else {
                                index = indexOfPath(displayItems.get(currentIndex).path);
                            }

                            if (index == -1) {
                                break clickHandling;
                            }

                            SelectedMedia item = items.get(index);
                            item.selNum = countSelected();
                            item.sel = true;
                            selectCheckBox.setChecked(true);

                            selectedItems.put(index, item.path);
                            if (thumbScroll.getVisibility() == View.GONE) {
                                thumbScroll.setVisibility(View.VISIBLE);
                            }
                            thumbScroll.post(new ThumbInsertLaterTask(this, item, 0));
                        }
                    } else {
                        originalSizeText.setText(R.string.gallery_original);
                    }
                    updateDoneButton();
                }
            } else if (viewId == R.id.ckb_select) {
                // A video that PictureChecks.isVideoTooLarge rejects is refused before
                // mode-specific handling.
                if (items != null && items.size() > currentIndex && items.get(currentIndex).isVideo) {
                    if (PictureChecks.isVideoTooLarge(items.get(currentIndex).path)) {
                        ToastUtils.show(getString(R.string.gallery_video_too_large));
                        selectCheckBox.setChecked(false);
                        break clickHandling;
                    }
                }

                // Mode 0 only mirrors the checkbox into the current item and renumbers; it does
                // not touch selectedItems or add or remove strip children.
                if (mode == 0) {
                    items.get(currentIndex).sel = selectCheckBox.isChecked();
                    updateDoneButton();
                    updateOriginalSize();

                    if (items.get(currentIndex).sel) {
                        // Mode 0 takes strip child number currentIndex to be the current item's
                        // thumbnail; its videoIcon is hidden while the item is selected.
                        thumbContainer.getChildAt(currentIndex).findViewById(R.id.videoIcon).setVisibility(View.GONE);
                        items.get(currentIndex).selNum = countSelected();
                    } else {
                        thumbContainer.getChildAt(currentIndex).findViewById(R.id.videoIcon).setVisibility(View.VISIBLE);
                        // Clearing a number closes the gap: with numbers 1, 2, 3 and number 2
                        // removed, decrementSelNums turns the 3 into 2.
                        int removedNum = items.get(currentIndex).selNum;
                        items.get(currentIndex).selNum = 0;
                        decrementSelNums(removedNum);
                    }
                } else if (mode == 1) {
                    // Mode 1 keeps selectedItems and the strip in step with each item's sel flag.
                    if (folderIndex == 0) {
                        index = currentIndex;
                    } else {
                        index = indexOfPath(displayItems.get(currentIndex).path);
                    }

                    if (index == -1) break clickHandling;
                    SelectedMedia item = items.get(index);
                    String path = item.isVideo ? (!TextUtils.isEmpty(item.videoThumbnail) ? item.videoThumbnail : item.path) : item.path;
                    String msg = item.isVideo ? instance.getString(R.string.gallery_video_damaged)
                            : instance.getString(R.string.gallery_image_damaged);

                    // PickedFiles.isUsable must accept the path before the item can be selected. For a video the
                    // cover image is checked when there is one, otherwise the video file itself.
                    if (!PickedFiles.isUsable(path)) {
                        ToastUtils.show(msg);
                        break clickHandling;
                    }

                    // Videos also need GalleryOptions.allowSelectVideo to be non-zero and a
                    // duration of at least 1000.
                    if (item.isVideo) {
                        if (GalleryOptions.allowSelectVideo == 0) {
                            ToastUtils.show(getString(R.string.gallery_video_not_allowed));
                            selectCheckBox.setChecked(false);
                            break clickHandling;
                        }
                        if (item.duration < 1000L) {
                            ToastUtils.show(getString(R.string.gallery_video_too_short));
                            selectCheckBox.setChecked(false);
                            break clickHandling;
                        }
                    }

                    // The checkbox has already toggled, so its state is the requested new state.
                    item.sel = selectCheckBox.isChecked();
                    if (!item.sel) {
                        int num = item.selNum;
                        item.selNum = 0;
                        decrementSelNums(num);

                        // Find the entry by path, remove its strip child and the entry, and stop
                        // at once. Removing an entry shifts later SparseArray positions, so the
                        // loop cannot go on.
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (TextUtils.equals((String) selectedItems.valueAt(i), items.get(index).path)) {
                                removeThumbnail(selectedItems.keyAt(i));
                                selectedItems.remove(selectedItems.keyAt(i));
                                // Once the last entry is gone and the strip is showing,
                                // ThumbBarAction is posted to run after pending strip work.
                                if (selectedItems.size() == 0 && thumbScroll.getVisibility() == View.VISIBLE) {
                                    thumbContainer.post(new ThumbBarAction(this, 1));
                                }

                                updateDoneButton();
                                updateOriginalSize();
                                break clickHandling;
                            }
                        }

                        updateDoneButton();
                        updateOriginalSize();
                    } else {
                        // At maxCount the selection is refused and undone on both the checkbox and
                        // the item. The toast names images only when videos are not allowed, and
                        // media otherwise.
                        if (selectedItems.size() >= maxCount) {
                            if (GalleryOptions.allowSelectVideo == 0) {
                                ToastUtils.show(String.format(getString(R.string.gallery_max_images), maxCount));
                            } else {
                                ToastUtils.show(String.format(getString(R.string.gallery_max_media), maxCount));
                            }

                            selectCheckBox.setChecked(false);
                            item.sel = false;
                        } else {
                            // A new selection takes the next free number and is keyed by its items
                            // index. The thumbnail is added in a posted task, after the strip is
                            // made visible.
                            item.selNum = countSelected();

                            selectedItems.put(index, item.path);
                            if (thumbScroll.getVisibility() == View.GONE) {
                                thumbScroll.setVisibility(View.VISIBLE);
                            }
                            thumbScroll.post(new ThumbInsertLaterTask(this, item, 1));
                            updateDoneButton();
                            updateOriginalSize();
                        }
                    }
                }
            } else if (viewId == R.id.tvSelect) {
                // Same too-large video check as the checkbox branch, before any toggling.
                if (items != null && items.size() > currentIndex && items.get(currentIndex).isVideo) {
                    if (PictureChecks.isVideoTooLarge(items.get(currentIndex).path)) {
                        ToastUtils.show(getString(R.string.gallery_video_too_large));
                        selectCheckBox.setChecked(false);
                        break clickHandling;
                    }
                }

                // The text label does not toggle the checkbox itself, so mode 0 flips both the
                // item and the checkbox here, then renumbers as the checkbox branch does.
                if (mode == 0) {
                    if (selectCheckBox.isChecked()) {
                        items.get(currentIndex).sel = false;
                        selectCheckBox.setChecked(false);
                    } else {
                        items.get(currentIndex).sel = true;
                        selectCheckBox.setChecked(true);
                    }

                    if (items.get(currentIndex).sel) {
                        thumbContainer.getChildAt(currentIndex).findViewById(R.id.videoIcon).setVisibility(View.GONE);
                        items.get(currentIndex).selNum = countSelected();
                    } else {
                        thumbContainer.getChildAt(currentIndex).findViewById(R.id.videoIcon).setVisibility(View.VISIBLE);
                        int num = items.get(currentIndex).selNum;
                        items.get(currentIndex).selNum = 0;
                        decrementSelNums(num);
                    }

                    updateDoneButton();
                    updateOriginalSize();
                } else if (mode == 1) {
                    if (folderIndex == 0) {
                        index = currentIndex;
                    } else {
                        index = indexOfPath(displayItems.get(currentIndex).path);
                    }

                    if (index == -1) break clickHandling;
                    SelectedMedia item = items.get(index);

                    String path = item.isVideo ? (!TextUtils.isEmpty(item.videoThumbnail) ? item.videoThumbnail : item.path) : item.path;
                    String msg = item.isVideo ? instance.getString(R.string.gallery_video_damaged)
                            : instance.getString(R.string.gallery_image_damaged);

                    if (!PickedFiles.isUsable(path)) {
                        ToastUtils.show(msg);
                        break clickHandling;
                    }

                    if (item.isVideo) {
                        if (GalleryOptions.allowSelectVideo == 0) {
                            ToastUtils.show(getString(R.string.gallery_video_not_allowed));
                            selectCheckBox.setChecked(false);
                            break clickHandling;
                        }
                        if (item.duration < 1000L) {
                            ToastUtils.show(getString(R.string.gallery_video_too_short));
                            selectCheckBox.setChecked(false);
                            break clickHandling;
                        }
                    }

                    // Toggled only after the checks pass, so a refused item keeps its checkbox
                    // state, except where the video checks above clear it.
                    if (selectCheckBox.isChecked()) {
                        selectCheckBox.setChecked(false);
                    } else {
                        selectCheckBox.setChecked(true);
                    }
                    item.sel = selectCheckBox.isChecked();
                    if (!item.sel) {
                        int num = item.selNum;
                        item.selNum = 0;
                        decrementSelNums(num);

                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (TextUtils.equals((String) selectedItems.valueAt(i), items.get(index).path)) {
                                removeThumbnail(selectedItems.keyAt(i));
                                selectedItems.remove(selectedItems.keyAt(i));
                                if (selectedItems.size() == 0 && thumbScroll.getVisibility() == View.VISIBLE) {
                                    thumbContainer.post(new ThumbBarAction(this, 0));
                                }

                                updateDoneButton();
                                updateOriginalSize();
                                break clickHandling;
                            }
                        }
                        updateDoneButton();
                        updateOriginalSize();
                    } else {
                        // Same maxCount limit and rollback as the checkbox branch.
                        if (selectedItems.size() >= maxCount) {
                            if (GalleryOptions.allowSelectVideo == 0) {
                                ToastUtils.show(String.format(getString(R.string.gallery_max_images), maxCount));
                            } else {
                                ToastUtils.show(String.format(getString(R.string.gallery_max_media), maxCount));
                            }

                            selectCheckBox.setChecked(false);
                            item.sel = false;
                        } else {
                            item.selNum = countSelected();
                            selectedItems.put(index, item.path);

                            if (thumbScroll.getVisibility() == View.GONE) {
                                thumbScroll.setVisibility(View.VISIBLE);
                            }
                            thumbScroll.post(new ThumbInsertTask(this, item, 1));
                            updateDoneButton();
                            updateOriginalSize();
                        }
                    }
                }
            } else if (viewId == R.id.btnPlay) {
                // Resolves the items index the same way as the select branches; -1 means the shown
                // path is gone and nothing opens.
                if (folderIndex == 0) {
                    index = currentIndex;
                } else {
                    index = indexOfPath(displayItems.get(currentIndex).path);
                }

                if (index == -1) break clickHandling;
                String path = items.get(index).path;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file is shared through the app's FileProvider, with the authority built from
                // the package name, and not as a raw file URI.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".common.gallery.fileProvider", new File(path));

                // 3 is FLAG_GRANT_READ_URI_PERMISSION plus FLAG_GRANT_WRITE_URI_PERMISSION, so the
                // viewer app can open the content URI.
                intent.addFlags(3);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            } else if (viewId == R.id.btnEdit) {
                // Reads displayItems at currentIndex directly. onActivityResult later maps that
                // entry back through indexOfPath when folderIndex is not 0.
                SelectedMedia item = displayItems.get(currentIndex);
                // Stored for onActivityResult to find the strip thumbnail of the edited image; -1
                // when the image is not selected.
                pendingThumbIndex = selectedItems.indexOfValue(item.path);
                String path = item.path;
                Uri uri = Uri.fromFile(new File(path));

                Intent intent = new Intent(ActivityImageSelect.this, IMGEditActivity.class);
                intent.putExtra("IMAGE_URI", uri);
                intent.putExtra("original_key", originalCheckBox.isChecked());

                // Request code 1 ties the editor's result to the handling in onActivityResult.
                ActivityImageSelect.this.startActivityForResult(intent, 1);
            }
        }

        ClickTracker.track(v);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String centralTitle;
        SelectedMedia item;

        // Orientation is locked before super.onCreate, and only on devices DeviceUtils does not
        // count as tablets.
        if (!DeviceUtils.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        // When ActivityGuard asks for a redirect, setup stops here and no view is bound.
        if (ActivityGuard.shouldRedirect(this, savedInstanceState)) {
            ActivityGuard.redirect(this);
            return;
        }

        Window window = this.getWindow();

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.getDecorView().setSystemUiVisibility(5120);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0x1000000);

        this.instance = this;

        FrameLayout container = this.findViewById(R.id.content);

        LayoutInflater.from(this).inflate(R.layout.activity_image_select, container, true);

        this.toolbar = this.findViewById(R.id.toolbar);
        this.statusBarView = this.findViewById(R.id.status_bar);
        this.bottomBar = this.findViewById(R.id.llTabContainer);

        this.statusBarView.setVisibility(View.GONE);

        View bottomBar = this.bottomBar;
        float elevation = DisplayUtils.dpToPx(this, 1.0f);
        ViewCompat.setElevation(bottomBar, elevation);

        // An existing action bar is hidden and the toolbar gets its own back handler; otherwise
        // the toolbar becomes the action bar with its title turned off.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
            this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this));
            AppLog.info("ActivityImageSelect", "initNewActionBar getSupportActionBar is not null");
        } else {
            this.setSupportActionBar(this.toolbar);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        Resources res = this.getResources();
        // The status bar height comes from the platform dimen resource when it exists (id > 0) and
        // becomes the toolbar's top margin, keeping the toolbar below the status bar.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int statusBarHeight = res.getDimensionPixelSize(resourceId);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.toolbar.getLayoutParams();
            params.topMargin = statusBarHeight;
            this.toolbar.setLayoutParams(params);
        }

        Intent intent = this.getIntent();
        // Launch extras and their defaults: all images true, index 0, folder 0, original off, type
        // -1, total 9, edit allowed.
        this.isAllImages = intent.getBooleanExtra("is_all", true);
        this.currentIndex = intent.getIntExtra("index", 0);
        this.folderIndex = intent.getIntExtra("folder_index", 0);
        this.originalChecked = intent.getBooleanExtra("origin", false);
        this.mode = intent.getIntExtra("type", -1);
        this.maxCount = intent.getIntExtra("total", 9);

        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so thumbnails are 60dp squares.
        this.thumbSize = (int) TypedValue.applyDimension(1, 60.0f, this.getResources().getDisplayMetrics());
        this.allowEdit = intent.getBooleanExtra("allow_edit", true);
        this.fadeView = this.findViewById(R.id.fadeView);
        this.editButton = this.findViewById(R.id.btnEdit);

        this.toolbar.setBackgroundResource(R.color.gallery_preview_toolbar_bg);

        int backColor = this.getResources().getColor(R.color.gallery_preview_title);
        this.toolbar.setNavigationIcon(R.drawable.gallery_ic_back);
        this.toolbar.setTitleColor(backColor);

        if (this.originalPaths != null) {
            if (this.originalPaths.size() > 0) {
                String title = (this.currentIndex + 1) + "/" + this.originalPaths.size();
                this.toolbar.setCentralTitle(title);
            }
        }

        this.viewPager = this.findViewById(R.id.viewPager);
        this.selectCheckBox = this.findViewById(R.id.ckb_select);
        ThemeManager.getInstance();

        int iconRes = R.drawable.gallery_select_checkbox;
        this.selectCheckBox.setButtonDrawable(iconRes);

        this.originalCheckBox = this.findViewById(R.id.ckbOriginal);

        // The original controls follow ActivityPictureGallery.showOrigin; the starting item can
        // still hide them further down.
        if (ActivityPictureGallery.showOrigin) {
            this.originalCheckBox.setVisibility(View.VISIBLE);
        } else {
            this.originalCheckBox.setVisibility(View.GONE);
        }

        ThemeManager.getInstance();
        this.originalCheckBox.setBackgroundResource(R.drawable.gallery_original_checkbox);

        this.selectTextView = this.findViewById(R.id.tvSelect);
        this.originalSizeText = this.findViewById(R.id.originalSizeTv);

        if (ActivityPictureGallery.showOrigin) {
            this.originalSizeText.setVisibility(View.VISIBLE);
        } else {
            this.originalSizeText.setVisibility(View.GONE);
        }

        // With a cap of 1 the select controls are hidden; the listeners set just after still
        // attach to them.
        if (this.maxCount == 1) {
            this.selectCheckBox.setVisibility(View.GONE);
            this.selectTextView.setVisibility(View.GONE);
        } else {
            this.selectCheckBox.setOnClickListener(this);
            this.selectTextView.setOnClickListener(this);
        }

        this.gifSizeText = this.findViewById(R.id.tvGifSize);
        this.originalCheckBox.setChecked(this.originalChecked);
        this.selectCheckBox.setOnClickListener(this);
        this.selectTextView.setOnClickListener(this);
        this.originalCheckBox.setOnClickListener(this);
        this.originalSizeText.setOnClickListener(this);
        this.editButton.setOnClickListener(this);

        this.playButton = this.findViewById(R.id.btnPlay);
        this.playButton.setOnClickListener(this);

        this.thumbScroll = this.findViewById(R.id.thumbScroll);
        this.thumbContainer = this.findViewById(R.id.thumbContainer);

        this.doneButton = this.toolbar.getRightTv();
        this.doneButton.setVisibility(View.VISIBLE);
        this.doneButton.setOnClickListener(this);

        // When isAllImages is false, ThumbBarAction with code 2 runs through ActivityGuard, and
        // the lists, strip and pager below are not set up.
        if (!this.isAllImages) {
            ActivityGuard.run(new ThumbBarAction(this, 2));
            return;
        }

        Intent originalIntent = this.getIntent();
        this.originalPaths = (ArrayList) originalIntent.getSerializableExtra("original_paths");
        this.displayItems = new ArrayList();
        this.displayItems.addAll(this.originalPaths);

        if (this.originalPaths != null) {
            if (this.originalPaths.size() > 0) {
                centralTitle = (this.currentIndex + 1) + "/" + this.originalPaths.size();
                this.toolbar.setCentralTitle(centralTitle);
            }
        }

        // Collect preselected items and sort them with LocationPriority(16), which sets the order
        // of their thumbnails on the strip.
        Iterator itemIterator = this.originalPaths.iterator();
        while (itemIterator.hasNext()) {
            item = (SelectedMedia) itemIterator.next();

            if (item.sel) {
                this.preselected.add(item);
            }
        }

        if (this.preselected.size() > 0) {
            Collections.sort(this.preselected, new LocationPriority(16));
        }

        // items copies originalPaths in order, so each key put into selectedItems equals the
        // item's index in both lists.
        this.items = new ArrayList();

        for (int i = 0; i < this.originalPaths.size(); i++) {
            item = this.originalPaths.get(i);
            this.items.add(item);

            if (item.sel) {
                this.selectedItems.put(i, item.path);
            }
        }

        // The strip shows only when something arrives already selected.
        if (!this.preselected.isEmpty()) {
            this.thumbScroll.setVisibility(View.VISIBLE);

            for (int i = 0; i < this.preselected.size(); i++) {
                SelectedMedia thumbItem = this.preselected.get(i);
                this.addThumbnail(thumbItem.path, thumbItem.videoThumbnail, thumbItem.isVideo);
            }
        } else {
            this.thumbScroll.setVisibility(View.GONE);
        }

        // The pager pages over items and opens at currentIndex; page changes go to
        // PageChangeListener.
        this.adapter = new NativeBridge(this, this.items);
        this.viewPager.setAdapter(this.adapter);
        this.viewPager.setCurrentItem(this.currentIndex);
        this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
        this.adapter.listener = new AdapterListener(this, 17);

        // A -1 index or an empty list skips the per-item control setup.
        if (this.currentIndex == -1 || this.items.isEmpty()) {
            return;
        }

        SelectedMedia currentItem = this.items.get(this.currentIndex);

        // Controls for the starting item: images hide play, videos show play and hide original,
        // edit and gif size, and a gif shows its size in place of the original option.
        if (!TextUtils.isEmpty(currentItem.path)) {
            if (!currentItem.isVideo) {
                this.playButton.setVisibility(View.GONE);

                if (currentItem.path.endsWith(".gif")) {
                    this.originalCheckBox.setVisibility(View.GONE);
                    this.originalSizeText.setVisibility(View.GONE);
                    this.gifSizeText.setVisibility(View.VISIBLE);
                    this.setEditVisibility(View.GONE);
                    this.updateGifSize();
                } else {
                    if (ActivityPictureGallery.showOrigin) {
                        this.originalCheckBox.setVisibility(View.VISIBLE);
                        this.originalSizeText.setVisibility(View.VISIBLE);
                    }

                    if (!currentItem.path.endsWith(".gif")) {
                        this.setEditVisibility(View.VISIBLE);
                    }

                    this.gifSizeText.setVisibility(View.GONE);

                    if (this.originalChecked) {
                        this.updateOriginalSize();
                    }
                }
            } else {
                this.playButton.setVisibility(View.VISIBLE);
                this.originalCheckBox.setVisibility(View.GONE);
                this.originalSizeText.setVisibility(View.GONE);
                this.setEditVisibility(View.GONE);
                this.gifSizeText.setVisibility(View.GONE);
            }

            // The checkbox and done button follow the item's sel flag.
            if (currentItem.sel) {
                this.selectCheckBox.setChecked(true);
            } else {
                this.selectCheckBox.setChecked(false);
            }

            this.updateDoneButton();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(0);
            this.handler = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (android.R.id.home == itemId && this.items != null) {
            ActivityGuard.run(new PreviewCloseTask(this, false, 1));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the numbering gap left by a removed selection number. Example: numbers 1, 2, 4 with 2
     * removed become 1, 1, 3, because only numbers above 2 drop by one.
     */
    public final void decrementSelNums(int selNum) {
        int i;
        for (i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).selNum > selNum) {
                this.items.get(i).selNum--;
            }
        }
    }

    /**
     * Returns one more than the count of items holding a number, which is the next number to give
     * out. Example: two numbered items give 3.
     */
    public final int countSelected() {
        int count = 1;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).selNum > 0) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * Linear search of originalPaths by path, returning the first match's position or -1.
     * Positions match items because both lists share their order.
     */
    public final int indexOfPath(String path) {
        int index = 0;
        Iterator iterator = this.originalPaths.iterator();

        while (iterator.hasNext()) {
            SelectedMedia item = (SelectedMedia) iterator.next();

            if (TextUtils.equals(path, item.path)) {
                return index;
            }

            index = index + 1;
        }

        return -1;
    }

    /**
     * Removes only the first strip child whose tag equals the key; nothing happens when no child
     * matches.
     */
    public final void removeThumbnail(int keyAt) {
        int count = this.thumbContainer.getChildCount();

        for (int i = 0; i < count; i++) {
            View view = this.thumbContainer.getChildAt(i);
            if (((Integer) view.getTag()).intValue() == keyAt) {
                this.thumbContainer.removeView(view);
                return;
            }
        }
    }

    /**
     * allowEdit overrides any request, so a disallowed edit button stays gone.
     */
    public final void setEditVisibility(int visibility) {
        if (this.allowEdit) {
            this.editButton.setVisibility(visibility);
        } else {
            this.editButton.setVisibility(View.GONE);
        }
    }

    /**
     * Counts items with sel set. The button stays enabled and keeps the title colour either way;
     * the text shows "count of max" only when the count is above zero.
     */
    public final void updateDoneButton() {
        int selectedCount = 0;

        if (this.items != null) {
            Iterator iterator = this.items.iterator();

            while (iterator.hasNext()) {
                SelectedMedia item = (SelectedMedia) iterator.next();
                if (item.sel) {
                    selectedCount++;
                }
            }
        }

        this.doneButton.setEnabled(true);
        int color = this.getResources().getColor(R.color.gallery_preview_title);
        this.doneButton.setTextColor(color);

        if (selectedCount > 0) {
            String text = String.format(this.getString(R.string.gallery_done_num), selectedCount, this.maxCount);
            this.doneButton.setText(text);
        } else {
            this.doneButton.setText(R.string.gallery_done);
        }
    }

    /**
     * Sets the original-size label from the current item's file size, but only while original is
     * checked. Any other index, a missing file or a read error leaves the label unchanged, and
     * errors are only logged.
     */
    public final void updateOriginalSize() {
        long totalSize = 0L;

        for (int i = 0; i < this.adapter.items.size(); i++) {
            SelectedMedia item = this.adapter.items.get(i);

            if (i == this.currentIndex && this.originalChecked) {
                java.io.File file = new File(item.path);

                if (file.exists()) {
                    try (FileInputStream fis = new FileInputStream(file)) {
                        // FileInputStream.available is used as the file size here.
                        totalSize += fis.available();
                        String text = this.getString(R.string.gallery_original) + "  " + formatFileSize(totalSize);
                        this.originalSizeText.setText(text);
                    } catch (FileNotFoundException ex) {
                        AppLog.error("ActivityImageSelect", ex);
                    } catch (IOException ex) {
                        AppLog.error("ActivityImageSelect", ex);
                    }
                }
            }
        }
    }

    /**
     * Sets the gif size label for the current item when its path ends in ".gif" and the file
     * exists; read errors are only logged.
     */
    public final void updateGifSize() {
        long totalSize = 0L;

        for (int i = 0; i < this.adapter.items.size(); i++) {
            SelectedMedia item = this.adapter.items.get(i);
            if (i == this.currentIndex && !TextUtils.isEmpty(item.path) && item.path.endsWith(".gif")) {
                java.io.File file = new File(item.path);

                if (file.exists()) {
                    try (FileInputStream fis = new FileInputStream(file)) {
                        int size = fis.available();
                        totalSize += size;
                        String text = this.getString(R.string.gallery_gif_size) + formatFileSize(totalSize);
                        this.gifSizeText.setText(text);
                    } catch (FileNotFoundException ex) {
                        AppLog.error("ActivityImageSelect", ex);
                    } catch (IOException ex) {
                        AppLog.error("ActivityImageSelect", ex);
                    }
                }
            }
        }
    }
}
