/*
 * Handles the user info request after a login. A UserInfo result is saved through AppLaunchHelper;
 * any other result type is ignored. A failure is only logged as a warning.
 */
package callback;

import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.talvaria.jingtong.ui.login.natural.LoginActivity;

import logging.AppLog;

/** 2: the user's info after a login: it is stored, and the login screen ends either way. */
public final class LoginEvent implements BaseRepository$DataCallback<Object> {
    private final LoginActivity activity;
    private final int which;

    public LoginEvent(LoginActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof UserInfo) AppLaunchHelper.saveUserInfo((UserInfo) result);
        // With which 2 the login screen finishes on success and on failure alike; any other value
        // never finishes it.
        if (which == 2) activity.finish();
    }

    @Override
    public void onError(int code, String message, Object data) {
        AppLog.warn("LoginEvent", "user info not refreshed: " + code + " " + message);
        if (which == 2) activity.finish();
    }
}
