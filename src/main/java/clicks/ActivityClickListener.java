package clicks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.ui.login.natural.MineInfoActivity;

import v1.MineInfoBinding;

/**
 * Screen clicks: 15 the personal info screen's eye (shows the certificates masked or in full);
 * 16 the switch-card screen's "bind the current mobile via face verification" (opens the face
 * verification screen for result 1000).
 */
public final class ActivityClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int which;

    public ActivityClickListener(Activity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        if (which == 15) {
            MineInfoActivity a = (MineInfoActivity) activity;
            a.maskInfo = !a.maskInfo;
            ((MineInfoBinding) a.binding).ivMask.setImageResource(a.maskInfo ? R.drawable.ic_show : R.drawable.ic_hide);
            a.updateUserInfo(a.maskInfo);
        } else if (which == 16) {
            Intent intent = new Intent().setClassName(activity, "com.talvaria.jingtong.ui.auth.AuthOtherActivity");
            if (activity.getIntent().getExtras() != null) intent.putExtras(activity.getIntent().getExtras());
            activity.startActivityForResult(intent, 1000);
        }
    }
}
