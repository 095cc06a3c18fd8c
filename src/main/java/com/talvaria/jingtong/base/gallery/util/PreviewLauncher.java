package com.talvaria.jingtong.base.gallery.util;

import android.app.Activity;
import android.content.Intent;

import com.talvaria.jingtong.base.gallery.ui.ActivityImageSelect;

import java.util.ArrayList;

import media.SelectedMedia;

/**
 * Opens the preview pager (ActivityImageSelect) for result 1002: items, whether they are all the
 * gallery's items, the index to start at, the "original" state, the folder, the mode (0: the
 * picks, 1: a folder to pick from), the pick limit and whether pictures may be edited.
 */
public final class PreviewLauncher {
    public static final int REQUEST_CODE = 1002;

    private PreviewLauncher() {
    }

    public static void open(Activity activity, ArrayList<SelectedMedia> items, boolean isAll, int index, boolean origin,
                         int folderIndex, int type, int total, boolean allowEdit) {
        Intent intent = new Intent(activity, ActivityImageSelect.class);
        intent.putExtra("original_paths", items);
        intent.putExtra("is_all", isAll);
        intent.putExtra("index", index);
        intent.putExtra("origin", origin);
        intent.putExtra("folder_index", folderIndex);
        intent.putExtra("type", type);
        intent.putExtra("total", total);
        intent.putExtra("allow_edit", allowEdit);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
