package report;

import androidx.lifecycle.Observer;

import com.talvaria.jingtong.business.EventCenter;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.natural.LoginActivity;
import com.talvaria.jingtong.ui.login.natural.MineInfoViewModel;

import java.util.Map;

/**
 * 3: logins finished elsewhere reach the login screen through EventCenter.loginEvent: a LoginBean
 * (a page logged in) logs the user in; an authorisation {"type": "ali" or "jd", "code": ...} from
 * Alipay or JD logs in with its code.
 */
public final class EventObserver implements Observer<Object> {
    private final LoginActivity activity;
    private final int which;
    /** The event already there when this screen began to listen: an earlier screen's login, not this one's. */
    private final Object stale = EventCenter.instance.loginEvent.getValue();

    public EventObserver(LoginActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onChanged(Object value) {
        if (which != 3 || value == null || value == stale) return;
        if (value instanceof LoginBean) {
            activity.onLoginSuccess((LoginBean) value);
            return;
        }
        if (!(value instanceof Map)) return;
        Map<?, ?> event = (Map<?, ?>) value;
        Object type = event.get("type");
        Object code = event.get("code");
        MineInfoViewModel vm = (MineInfoViewModel) activity.viewModel;
        if (code == null || String.valueOf(code).isEmpty()) {
            activity.reportLoginStatus("jd".equals(type) ? LoginResult.PersonalJdAuthorizationFailure
                    : LoginResult.PersonalALiAuthorizationFailure);
            return;
        }
        if ("jd".equals(type)) {
            activity.setCurrentLoginType(LoginType.PersonalJD);
            vm.jdLogin(String.valueOf(code), activity.getServiceCode());
        } else if ("ali".equals(type)) {
            activity.setCurrentLoginType(LoginType.PersonalALi);
            vm.aliLogin(String.valueOf(code), activity.getServiceCode());
        }
    }
}
