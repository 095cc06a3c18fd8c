/*
 * Backs the gallery grid. imageInfos is the shown folder, mDirPhotoList is the list handed to the
 * preview, and selectedInfos holds the picks keyed by media id. Each pick is recorded twice, as
 * the MediaItem's selected flag and number and as a Bundle. toggle keeps the two in step,
 * renumbers after an unpick, then refreshes the grid and notifies every observer. The fields are
 * public and set from outside. Cell taps act only when context is an ActivityPictureGallery.
 */
package gridadapter;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvaria.jingtong.base.gallery.util.PreviewLauncher;
import com.talvaria.jingtong.base.gallery.util.PickedFiles;
import com.talvaria.jingtong.base.gallery.util.GalleryOptions;
import com.talvaria.jingtong.base.gallery.util.PictureChecks;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.gallery.adapter.PictureGalleryGridViewAdapter$SelectedStatusObserver;
import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import media.MediaItem;
import media.SelectedMedia;
import toast.ToastUtils;

/**
 * The gallery's grid: square cells of the shown folder, each with its pick number. selectedInfos
 * holds the picks of every folder by item key (a Bundle each: path, name, size, selNum, isVideo,
 * duration, videoThumbnail, ID). Tapping the number picks or unpicks; tapping the cell previews the
 * folder from there (several picks) or picks that one item and hands it back (a single pick).
 */
public class GalleryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    public Vector<MediaItem> imageInfos;
    public Context context;
    public LayoutInflater inflater;
    /**
     * This limit is compared with selectedInfos.size(), which counts picks from every folder.
     */
    public int maxSelectNum;
    public SparseArray<Bundle> selectedInfos;
    public ArrayList<PictureGalleryGridViewAdapter$SelectedStatusObserver> observers;
    /**
     * Mirrors selectedInfos.size() after each toggle that changes something.
     */
    public int selectedCount;
    public boolean selectMore;
    /**
     * While true, images load even when isScrolling is set.
     */
    public boolean firstLoad;
    public int scrollState;
    public ArrayList<MediaItem> mDirPhotoList;
    public boolean isScrolling;
    /**
     * Width and height in pixels, applied to every cell, whether it is new or recycled.
     */
    public int itemWidth;
    public int itemHeight;

    @Override
    public int getCount() {
        // A null list shows an empty grid rather than failing.
        return imageInfos == null ? 0 : imageInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null, which onItemClick and toggle treat as nothing to
        // do.
        return position >= 0 && position < getCount() ? imageInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The key of an item in selectedInfos: its media store id (pictures and videos kept apart). */
    public int getItemKey(MediaItem item) {
        return item.id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell has its layout params set again on every bind, so it always takes the
        // current itemWidth and itemHeight.
        View cell = convertView != null ? convertView : inflater.inflate(R.layout.item_picture_gallery, parent, false);
        cell.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        MediaItem item = imageInfos.get(position);
        ImageView picture = cell.findViewById(R.id.iv_picture);
        TextView number = cell.findViewById(R.id.tv_select_num);
        TextView duration = cell.findViewById(R.id.tv_video_duration);
        // While the grid is flung, cells that were never drawn wait for the scroll to stop.
        if (!isScrolling || firstLoad) {
            // A missing file shows the placeholder without a Glide request.
            if (PictureChecks.isMissing(item.imagePath)) {
                picture.setImageResource(R.drawable.gallery_image_placeholder);
            } else {
                Glide.with(context).load(item.imagePath).placeholder(R.drawable.gallery_image_placeholder).centerCrop().into(picture);
            }
        }
        if (item.isVideo) {
            // The duration is in milliseconds, rounded to whole seconds and shown as m:ss with no
            // hour part. For example, 61500 ms gives 62 s, shown as 1:02, and 3725000 ms gives
            // 62:05.
            long seconds = Math.round(item.videoDuration / 1000.0);
            duration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            duration.setVisibility(View.VISIBLE);
        } else {
            duration.setVisibility(View.GONE);
        }
        number.setVisibility(selectMore ? View.VISIBLE : View.GONE);
        number.setSelected(item.isSelected());
        // An unpicked cell has its text cleared, because a recycled view may still show another
        // item's number.
        number.setText(item.isSelected() ? String.valueOf(item.getSelNum()) : "");
        // The listener is replaced on every bind, so a recycled cell toggles its current position.
        number.setOnClickListener(v -> toggle(position));
        return cell;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaItem item = (MediaItem) getItem(position);
        if (item == null || !(context instanceof ActivityPictureGallery)) {
            return;
        }
        ActivityPictureGallery gallery = (ActivityPictureGallery) context;
        // Single-pick mode clears every pick in the shown folder and empties selectedInfos first,
        // so the tapped item becomes pick 1. If that pick is accepted, the done button's handler
        // returns it at once; a refused pick leaves nothing selected.
        if (!selectMore) {
            for (MediaItem each : imageInfos) {
                each.setSelected(false);
                each.setSelNum(0);
            }
            selectedInfos.clear();
            if (toggle(position)) {
                gallery.onClick(gallery.doneButton);
            }
            return;
        }
        ArrayList<SelectedMedia> list = new ArrayList<>();
        // Multi-pick mode converts the whole folder, not only the picks, and opens the preview at
        // the tapped position. The preview also receives the current original-checkbox state, the
        // folder index, the limit and the multi-select flag.
        for (MediaItem each : mDirPhotoList) {
            list.add(toSelectedMedia(each));
        }
        PreviewLauncher.open(gallery, list, true, position, gallery.originalCheckBox.isChecked(), gallery.folderIndex, 1, maxSelectNum, gallery.multiSelect);
    }

    public static SelectedMedia toSelectedMedia(MediaItem item) {
        SelectedMedia media = new SelectedMedia();
        // A video is represented by its video file and a picture by its image file, the same
        // choice toggle makes for the stored path.
        media.path = item.isVideo ? item.videoPath : item.imagePath;
        media.sel = item.isSelected();
        media.selNum = item.getSelNum();
        media.isVideo = item.isVideo;
        media.duration = item.videoDuration;
        media.videoThumbnail = item.videoThumbnailPath;
        media.id = item.id;
        return media;
    }

    /**
     * Picks or unpicks the item at position. An unpick closes the gap in the numbers after it. A
     * pick is refused (with a toast) for a video when videos may not be picked, is too large or
     * shorter than a second, for a missing file, and once maxSelectNum items are picked.
     * Returns whether the item is picked afterwards.
     */
    public boolean toggle(int position) {
        MediaItem item = (MediaItem) getItem(position);
        if (item == null) {
            return false;
        }
        int key = getItemKey(item);
        boolean picked;
        // A stored bundle under the key means the item is already picked, so this branch unpicks
        // it.
        if (selectedInfos.get(key) != null) {
            int removed = item.getSelNum();
            selectedInfos.remove(key);
            item.setSelected(false);
            item.setSelNum(0);
            // Every number above the removed one drops by one, both in the bundles and in the
            // shown items. For example, picks 1, 2, 3 with 2 removed become 1 and 2.
            for (int i = 0; i < selectedInfos.size(); i++) {
                Bundle bundle = selectedInfos.valueAt(i);
                int num = bundle.getInt("selNum");
                if (num > removed) {
                    bundle.putInt("selNum", num - 1);
                }
            }
            for (MediaItem each : imageInfos) {
                if (each.getSelNum() > removed) {
                    each.setSelNum(each.getSelNum() - 1);
                }
            }
            picked = false;
        } else {
            String path = item.isVideo ? item.videoPath : item.imagePath;
            String refusal = null;
            // The checks run in this order, and only the first one that fails is reported. For
            // example, a video that is too large and also too short reports only that it is too
            // large.
            if (item.isVideo && GalleryOptions.allowSelectVideo == 0) {
                refusal = context.getString(R.string.gallery_video_not_allowed);
            } else if (item.isVideo && PictureChecks.isVideoTooLarge(path)) {
                refusal = context.getString(R.string.gallery_video_too_large);
            } else if (item.isVideo && item.videoDuration < 1000L) {
                refusal = context.getString(R.string.gallery_video_too_short);
            } else if (!PickedFiles.isUsable(path)) {
                refusal = context.getString(item.isVideo ? R.string.gallery_video_damaged : R.string.gallery_image_damaged);
            } else if (selectedInfos.size() >= maxSelectNum) {
                // The limit message mentions images only when videos are not allowed, and
                // maxSelectNum is filled into its format.
                refusal = String.format(context.getString(GalleryOptions.allowSelectVideo == 0 ? R.string.gallery_max_images : R.string.gallery_max_media), maxSelectNum);
            }
            if (refusal != null) {
                ToastUtils.show(refusal);
                return false;
            }
            item.setSelected(true);
            // A new pick takes the number after all current picks; with 3 picked, the new one is
            // 4. Numbers stay unique only because unpicks close the gaps.
            item.setSelNum(selectedInfos.size() + 1);
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            bundle.putString("name", item.getDisplayName());
            bundle.putString("size", item.getSize());
            bundle.putInt("selNum", item.getSelNum());
            bundle.putBoolean("isVideo", item.isVideo);
            bundle.putLong("duration", item.videoDuration);
            bundle.putString("videoThumbnail", item.videoThumbnailPath);
            bundle.putInt("ID", item.id);
            // ID and videoID both hold the same media id.
            bundle.putInt("videoID", item.id);
            selectedInfos.put(key, bundle);
            picked = true;
        }
        // These updates follow both branches. A refused pick returned earlier, so it changes
        // neither the count, the grid nor the observers.
        selectedCount = selectedInfos.size();
        notifyDataSetChanged();
        for (PictureGalleryGridViewAdapter$SelectedStatusObserver observer : observers) {
            observer.onSelectedStatusChanged();
        }
        return picked;
    }
}
