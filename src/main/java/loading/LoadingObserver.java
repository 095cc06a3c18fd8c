/*
 * Handles success results shown under the loading dialog, acting only when which is 2. It stores
 * the login when the result carries one, then closes the screen and returns the login id to the
 * caller.
 */
package loading;

import android.app.Activity;
import android.content.Intent;

import com.talvaria.jingtong.base.mvvm.BaseMVVMActivity$ResourceObserver;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.auth.SupplyInfoActivity;
import com.talvaria.jingtong.ui.login.bean.LoginBean;

/** Results shown under the loading dialog: 2 the added ID number and mobile were accepted (the login kept). */
public final class LoadingObserver implements BaseMVVMActivity$ResourceObserver {
    private final SupplyInfoActivity activity;
    private final int which;

    public LoadingObserver(SupplyInfoActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onSuccess(Object result) {
        // A null result, or any other which value, leaves the screen open.
        if (which != 2 || result == null) return;
        // A login is saved only for a LoginBean with a non-null access token. The screen still
        // finishes with RESULT_OK otherwise.
        if (result instanceof LoginBean && ((LoginBean) result).getAccessToken() != null) {
            AppLaunchHelper.saveLoginBean((LoginBean) result);
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("loginId", activity.loginId));
        activity.finish();
    }
}
