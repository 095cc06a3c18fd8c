package actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.jd.taronative.api.interfaces.BaseBridgeProcessor;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.business.LoginNavigator;

/**
 * The bridge a tab page's templates call (6: the service page): open a link (a jingtong:// link is
 * handled by the app, any other by the system) or the login.
 */
public final class ViewClickListener extends BaseBridgeProcessor {
    private final Fragment fragment;
    private final int kind;

    public ViewClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public void openUrl(String url) {
        Activity activity = fragment.getActivity();
        if (activity == null || url == null || url.isEmpty()) return;
        Uri uri = Uri.parse(url);
        if ("jingtong".equals(uri.getScheme())) AppLaunchHelper.handleDeepLink(uri, activity);
        else activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void login() {
        Activity activity = fragment.getActivity();
        if (activity != null && !AppLaunchHelper.isLoggedIn()) LoginNavigator.navigate(activity, 1, "");
    }
}
