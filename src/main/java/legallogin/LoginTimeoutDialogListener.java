package legallogin;

import android.content.DialogInterface;

import com.talvaria.jingtong.business.LoginNavigator;
import com.talvaria.jingtong.ui.login.legal.InstitutionRolesActivity;
import com.talvaria.jingtong.utils.DialogHelper;

/**
 * The buttons of the "login time is over" dialog: 0 cancel closes the roles screen; 1 "去认证"
 * authenticates the natural person again (request 611, whose OK fetches the roles again).
 */
public final class LoginTimeoutDialogListener implements DialogInterface.OnClickListener {
    private final InstitutionRolesActivity activity;
    private final int kind;

    public LoginTimeoutDialogListener(InstitutionRolesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The dialog the countdown's end shows (the same as onResume's). */
    static void show(InstitutionRolesActivity activity) {
        DialogHelper.showConfirmDialog(activity,
                "",
                "超出登录时间，请重新认证",
                "取消", "去认证",
                new LoginTimeoutDialogListener(activity, 0),
                new LoginTimeoutDialogListener(activity, 1));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                LoginNavigator.navigate(activity, 611, activity.serviceCode);
                break;
            default:
                break;
        }
    }
}
