/*
 * For which 1, a successful result returns the activity's raw face data as the faceData extra with
 * RESULT_OK, then closes the screen. Null results and other which values do nothing.
 */
package observers;

import android.app.Activity;
import android.content.Intent;

import com.talvaria.jingtong.base.mvvm.BaseMVVMActivity$ResourceObserver;
import com.talvaria.jingtong.ui.auth.AuthOtherActivity;

/** Results of "please confirm you are ...": 1 the face comparison passed (its face data handed back). */
public final class ResultObserver implements BaseMVVMActivity$ResourceObserver {
    private final AuthOtherActivity activity;
    private final int which;

    public ResultObserver(AuthOtherActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onSuccess(Object result) {
        // Any non-null result counts as a pass, and its value is not passed on.
        if (which == 1 && result != null) {
            Intent data = new Intent();
            data.putExtra("faceData", activity.rawData);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
