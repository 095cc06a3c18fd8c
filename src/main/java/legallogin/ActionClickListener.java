package legallogin;

import android.view.View;

import com.talvaria.jingtong.business.LoginNavigator;
import com.talvaria.jingtong.ui.login.legal.LegalLoginActivity;

/** The personal login: the natural-person login opens (request 611; its OK reloads this screen's last request). */
public final class ActionClickListener implements View.OnClickListener {
    private final LegalLoginActivity activity;

    public ActionClickListener(LegalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginNavigator.navigate(activity, 611, activity.serviceCode);
    }
}
