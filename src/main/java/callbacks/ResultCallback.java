package callbacks;

import androidx.activity.result.ActivityResultCallback;

import com.talvaria.jingtong.ui.login.legal.LegalLoginActivity;

import analytics.LoginStatus;

/** The app's activity-result callbacks. 1: the licence page's legal token ends the legal login (none: nothing happens). */
public final class ResultCallback implements ActivityResultCallback<Object> {
    private final LegalLoginActivity activity;
    private final int kind;

    public ResultCallback(LegalLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
        if (kind == 1 && result instanceof String && !((String) result).isEmpty()) {
            activity.finishWithToken((String) result, LoginStatus.LegalLicenseSuccess);
        }
    }
}
