/*
 * Handles successful results for two screens, choosing the branch by which and by the result's
 * type. For 2, it stores the user info and refreshes the MineInfoActivity's display. For 3, it
 * stores the login, marks the session logged in, returns the access token and closes the screen. A
 * result of any other type does nothing.
 */
package observers;

import android.app.Activity;
import android.content.Intent;

import com.talvaria.jingtong.base.mvvm.BaseMVVMActivity$ResourceObserver;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.business.AppSessionManager;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.talvaria.jingtong.ui.login.natural.MineInfoActivity;

/**
 * Screen results: 2 the personal info screen's fresh user info (stored, then shown); 3 the
 * switch-card screen's login after binding (stored, its token handed back).
 */
public final class ResponseObserver implements BaseMVVMActivity$ResourceObserver<Object> {
    private final Activity activity;
    private final int which;

    public ResponseObserver(Activity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onSuccess(Object result) {
        if (which == 2 && result instanceof UserInfo) {
            // This cast requires that which 2 is only paired with a MineInfoActivity.
            MineInfoActivity a = (MineInfoActivity) activity;
            AppLaunchHelper.saveUserInfo((UserInfo) result);
            a.updateUserInfo(a.maskInfo);
            a.updateAuthLevelHint();
        } else if (which == 3 && result instanceof LoginBean) {
            LoginBean bean = (LoginBean) result;
            AppLaunchHelper.saveLoginBean(bean);
            AppSessionManager.getInstance().loginState.setValue(true);
            // The caller receives the token as the userToken extra, with RESULT_OK, before the
            // screen finishes.
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("userToken", bean.getAccessToken()));
            activity.finish();
        }
    }
}
