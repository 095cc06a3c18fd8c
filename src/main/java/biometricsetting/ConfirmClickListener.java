package biometricsetting;

import android.view.View;

import com.talvaria.jingtong.ui.login.biometric.BiometricSettingActivity;

/** The settings screen's confirm button: leave once a switch is on. */
public final class ConfirmClickListener implements View.OnClickListener {
    private final BiometricSettingActivity activity;

    public ConfirmClickListener(BiometricSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkAndFinish();
    }
}
