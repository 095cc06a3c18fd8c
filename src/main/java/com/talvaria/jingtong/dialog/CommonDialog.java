/*
 * Shows the caller's contentView in a dialog. Position 1 centres the window at wrap-content width;
 * any other value docks it at the bottom at full width, in both cases with wrap-content height.
 */
package com.talvaria.jingtong.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing the caller's contentView, centred (position 1) or at the bottom (any other).
 */
public class CommonDialog extends AppDialog {
    public static final int POSITION_CENTER = 1;
    public View contentView;
    public final int position;

    public CommonDialog(Context context, int themeResId, int position) {
        super(context, themeResId);
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs only on the first show, so a contentView assigned after that is not picked
        // up. With none set, the dialog stays empty.
        if (contentView != null) setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(position == POSITION_CENTER ? Gravity.CENTER : Gravity.BOTTOM);
            window.setLayout(position == POSITION_CENTER ? WindowManager.LayoutParams.WRAP_CONTENT
                    : WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
