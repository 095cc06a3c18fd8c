package scanhelper;

import android.app.Activity;
import android.view.View;

/** The scan screen's back arrow: leaves without a result. */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
