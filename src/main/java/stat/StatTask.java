package stat;

import android.app.Application;

import com.talvaria.jingtong.ui.login.bean.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

import analytics.Analytics;

/** Kind 4: the start of the main screen is reported with the user's login type and auth level. */
public final class StatTask implements Runnable {
    private final int kind;
    private final Application app;
    private final UserInfo userInfo;

    public StatTask(int kind, Application app, UserInfo userInfo) {
        this.kind = kind;
        this.app = app;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        if (kind != 4) return;
        Map<String, String> params = new LinkedHashMap<>();
        params.put("logged_in", String.valueOf(userInfo != null));
        if (userInfo != null) {
            if (userInfo.getLoginType() != null) params.put("login_type", userInfo.getLoginType());
            if (userInfo.getAuthLevel() != null) params.put("auth_level", userInfo.getAuthLevel());
        }
        Analytics.getInstance().track("main_start", params);
    }
}
