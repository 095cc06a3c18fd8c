package quicklogin;

import android.content.Context;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.talvaria.jingtong.base.mvvm.ResultState;
import com.talvaria.jingtong.ui.login.natural.MineInfoViewModel;
import com.talvaria.jingtong.ui.login.utils.QuickAuthHelper$AuthCallback;

import helper.AuthHelper;
import holder.DataHolder;
import logging.AppLog;

/**
 * The carrier's one-click login: pre-login fetches the masked number of the SIM (handed to the view
 * model held by the DataHolder, as its preLoginState), loginAuth the carrier's token for it.
 */
public class QuickLoginManager {
    public static final String SUCCESS = GenAuthnHelper.SUCCESS;
    private static final String APP_ID = "YOUR_CARRIER_APP_ID";
    private static final String APP_KEY = "YOUR_CARRIER_APP_KEY";

    public final Object context;
    public final Object authHelper;
    private boolean preLoginDone;
    private String securityPhone;

    public QuickLoginManager(Context context) {
        this.context = context;
        this.authHelper = new AuthHelper(context);
    }

    /** Fetches the masked number (again only when force or not fetched yet). */
    public void preLogin(boolean force, final DataHolder holder) {
        if (preLoginDone && !force) {
            deliver(holder, securityPhone);
            return;
        }
        GenAuthnHelper.getInstance((Context) context).getPhoneInfo(APP_ID, APP_KEY, (requestCode, result) -> {
            String code = result.optString("resultCode");
            AppLog.info("QuickLoginManager", "pre-login " + code);
            preLoginDone = true;
            securityPhone = SUCCESS.equals(code) ? result.optString("securityphone", null) : null;
            deliver(holder, securityPhone);
        });
    }

    private static void deliver(DataHolder holder, String phone) {
        if (holder == null || holder.isInvalid()) return;
        ((MineInfoViewModel) holder.value).preLoginState.postValue(ResultState.done(phone));
    }

    /** Asks the carrier for a token of the SIM's number; the whole answer goes to callback. */
    public void loginAuth(QuickAuthHelper$AuthCallback callback) {
        GenAuthnHelper.getInstance((Context) context).loginAuth(APP_ID, APP_KEY,
                (requestCode, result) -> callback.onAuthResult(result));
    }
}
