/*
 * The listener holds no activity. Each click unwraps the view's context through ContextWrapper
 * base contexts until it reaches the ScanActivity, and returns silently if there is none. It then
 * flips the torch and sets the icon and tip from the state read back afterwards.
 */
package scanhelper;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.talvaria.jingtong.base.scan.scan.ScanActivity;

/** The scan screen's flashlight button: turns the camera's torch on or off and shows which. */
public class FlashClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        while (!(context instanceof ScanActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof ScanActivity)) {
            return;
        }
        ScanActivity activity = (ScanActivity) context;
        boolean on = !activity.zxingView.isFlashlightOn();
        if (on) {
            activity.zxingView.openFlashlight();
        } else {
            activity.zxingView.closeFlashlight();
        }
        // The icon follows the state read back, not the one requested, so it stays correct even if
        // the torch did not change.
        activity.setFlashIcon(activity.zxingView.isFlashlightOn());
        if (activity.zxingView.isFlashlightOn()) {
            activity.tipView.setVisibility(View.GONE);
        }
    }
}
