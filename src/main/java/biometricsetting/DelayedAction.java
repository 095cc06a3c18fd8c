package biometricsetting;

import com.talvaria.jingtong.ui.login.biometric.BiometricSettingActivity;

import databinding.BiometricSettingBinding;

/**
 * The settings screen's delayed work: 0 gives the gesture switch its listener back, 1 enables the
 * confirm button (fully opaque) while a switch is on, else disables it at 40% alpha, 2 gives the
 * fingerprint switch its listener back, 3 the face switch's.
 */
public final class DelayedAction implements Runnable {
    private final BiometricSettingActivity activity;
    private final int which;

    public DelayedAction(BiometricSettingActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        if (which == 0) {
            activity.setGestureSwitchListener();
        } else if (which == 2) {
            activity.setFingerprintSwitchListener();
        } else if (which == 3) {
            activity.setFaceSwitchListener();
        } else {
            BiometricSettingBinding b = (BiometricSettingBinding) activity.binding;
            boolean any = b.sbGesture.isChecked() || b.sbFingerprint.isChecked() || b.sbFace.isChecked();
            b.btnConfirm.setEnabled(any);
            b.btnConfirm.setAlpha(any ? 1.0f : 0.4f);
        }
    }
}
