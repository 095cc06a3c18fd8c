package callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvaria.jingtong.ui.main.MainActivity;

/**
 * Shared result hand-offs. dispatch: a tapped push message reaches the running main screen with its
 * extras (the main screen hands them on).
 */
public final class ResultCallback {
    private ResultCallback() {
    }

    public static void dispatch(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) intent.putExtras(extras);
        activity.startActivity(intent);
        activity.finish();
    }
}
