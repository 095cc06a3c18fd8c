package com.talvaria.jingtong.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialogs of the identity checks.
 */
public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * Tells a user under 14 that a guardian must agree; the listener hears BUTTON_POSITIVE (go on)
     * or BUTTON_NEGATIVE (stop).
     */
    public static void showUnderAgeDialog(Activity activity, DialogInterface.OnClickListener listener) {
        DialogHelper.showConfirmDialog(activity, "温馨提示",
                "未满14周岁的用户需在监护人同意并陪同下完成认证，是否继续？",
                "取消", "继续", listener, listener);
    }
}
