/*
 * Handles requests that need no reply. On success, only kind 4 with a LegalUserInfo result does
 * anything: it stores the result as JSON and toasts the signed-in name. Every failure, of any
 * kind, is logged with its code.
 */
package callbacks;

import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.ui.login.bean.LegalUserInfo;
import com.talvaria.jingtong.utils.PreferenceStore;

import android.text.TextUtils;

import logging.AppLog;
import toast.ToastUtils;

/**
 * The app's fire-and-forget request callbacks. 4: the legal user's info after a legal login is
 * kept (preference "legal_user_info") and the enterprise signed in is shown.
 */
public final class RequestCallback implements BaseRepository$DataCallback<Object> {
    public static final String KEY_LEGAL_USER_INFO = "legal_user_info";
    private final int kind;

    public RequestCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind != 4 || !(result instanceof LegalUserInfo)) return;
        LegalUserInfo info = (LegalUserInfo) result;
        PreferenceStore.putString(KEY_LEGAL_USER_INFO, PreferenceStore.toJson(info));
        // The organisation name wins; when it is empty the user name is used, and when both are
        // empty no toast appears.
        String name = TextUtils.isEmpty(info.getOrgName()) ? info.getUserName() : info.getOrgName();
        if (!TextUtils.isEmpty(name)) ToastUtils.show("已登录：" + name);
    }

    @Override
    public void onError(int code, String message, Object data) {
        AppLog.error("RequestCallback", "request " + kind + " failed: " + code + " " + message);
    }
}
