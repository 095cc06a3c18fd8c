package span;

import android.app.Activity;
import android.view.View;

import com.talvaria.jingtong.web.WebActivity;

/** 5: a link in the login screen's agreement text opens its page. */
public final class LinkClickAction implements View.OnClickListener {
    private final int which;
    private final Activity activity;
    private final String url;

    public LinkClickAction(int which, Activity activity, String url) {
        this.which = which;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (which == 5 && url != null && !url.isEmpty()) {
            WebActivity.open(activity, url);
        }
    }
}
