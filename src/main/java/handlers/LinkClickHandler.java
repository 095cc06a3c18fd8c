package handlers;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.web.WebActivity;

/** A link in a screen's text. 2: the user agreement of the login screens opens in the web page. */
public final class LinkClickHandler implements View.OnClickListener {
    private final Activity activity;
    private final int kind;

    public LinkClickHandler(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind != 2) return;
        String url = AppLaunchHelper.getUserAgreementUrl();
        if (!TextUtils.isEmpty(url)) WebActivity.open(activity, url);
    }
}
