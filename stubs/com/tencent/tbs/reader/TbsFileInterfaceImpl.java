/*
 * Stand-in for Tencent TBS's file reader (com.tencent.tbs.reader.TbsFileInterfaceImpl, not served;
 * the real one renders Office files with its downloaded engine). It answers which extensions it
 * opens, and "opens" a file by putting a text view naming it and its size into the given frame;
 * a missing file gives -1 (an unsupported extension -2). It reports the open (action 0) to the callback.
 */
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class TbsFileInterfaceImpl {
    private static final Set<String> EXTENSIONS = new HashSet<>(Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt"));
    private static final TbsFileInterfaceImpl INSTANCE = new TbsFileInterfaceImpl();

    private FrameLayout container;
    private String openPath;

    public static TbsFileInterfaceImpl getInstance() {
        return INSTANCE;
    }

    public static boolean canOpenFileExt(String ext) {
        return ext != null && EXTENSIONS.contains(ext.toLowerCase(Locale.ROOT));
    }

    public int openFileReader(Context context, Bundle bundle, ITbsReaderCallback callback, FrameLayout parent) {
        String path = bundle.getString("filePath");
        String ext = bundle.getString("fileExt");
        if (!canOpenFileExt(ext)) {
            return -2;
        }
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return -1;
        }
        TextView page = new TextView(context);
        page.setText(file.getName() + " (" + file.length() + " bytes)");
        parent.removeAllViews();
        parent.addView(page);
        container = parent;
        openPath = file.getAbsolutePath();
        if (callback != null) {
            callback.onCallBackAction(0, path, 0);
        }
        return 0;
    }

    /** The file open in the reader, or null. */
    public String getOpenPath() {
        return openPath;
    }

    public void onSizeChanged(int width, int height) {
    }

    public void closeFileReader() {
        if (container != null) {
            container.removeAllViews();
        }
        container = null;
        openPath = null;
    }
}
