package com.talvaria.jingtong.base.gallery.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;

import core.LocationPriority;
import media.SelectedMedia;
import selection.SelectedImage;

/**
 * Kind 1: the preview pager closes and hands its state back to the gallery: the picks in pick
 * order ("images"; an edited picture's originalPath is the file it was made from), "original",
 * "send" (done pressed: send them), the edits ("EDIT_BACK_STATE") and the mode ("type").
 */
public class PreviewCloseTask implements Runnable {
    private final Object outer;
    private final boolean send;
    private final int kind;

    public PreviewCloseTask(Object outer, boolean send, int kind) {
        this.outer = outer;
        this.send = send;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            return;
        }
        ActivityImageSelect select = (ActivityImageSelect) outer;
        ArrayList<SelectedMedia> picked = new ArrayList<>();
        for (SelectedMedia item : select.items) {
            if (item.sel) {
                picked.add(item);
            }
        }
        Collections.sort(picked, new LocationPriority(16));
        ArrayList<SelectedImage> images = new ArrayList<>();
        for (SelectedMedia item : picked) {
            SelectedImage image = new SelectedImage();
            image.setOriginalPath(item.editPath);
            image.setPath(item.path);
            image.setThumbPath(item.videoThumbnail);
            image.setSelNum(item.selNum);
            image.setType(item.isVideo ? 1 : 0);
            image.setDuration(item.duration);
            image.setVideoId(item.id);
            images.add(image);
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra("images", images);
        result.putExtra("original", select.originalChecked);
        result.putExtra("send", send);
        result.putParcelableArrayListExtra("EDIT_BACK_STATE", select.editedItems);
        result.putExtra("type", select.mode);
        select.setResult(Activity.RESULT_OK, result);
        select.finish();
    }
}
