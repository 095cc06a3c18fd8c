package biometricsetting;

import android.content.Intent;

import com.suke.widget.SwitchButton;
import com.talvaria.jingtong.ui.login.biometric.BiometricAuthHelper$AuthenticationListener;
import com.talvaria.jingtong.ui.login.biometric.BiometricSettingActivity;
import com.talvaria.jingtong.ui.login.biometric.pattern.PatternSettingActivity;

import helper.AuthHelper;

/**
 * The settings screen's switches: 0 fingerprint, 1 face (on: the device's prompt, then the server
 * opens it; while locked after five failures, the retry dialog), 2 gesture (on: set a gesture,
 * request 1001). Off closes that way.
 */
public final class SwitchCheckedListener implements SwitchButton.OnCheckedChangeListener {
    private final BiometricSettingActivity activity;
    private final int which;

    public SwitchCheckedListener(BiometricSettingActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        final BiometricPresenter presenter = (BiometricPresenter) activity.viewModel;
        String type = which == 2 ? BiometricPresenter.GESTURE : which == 1 ? BiometricPresenter.FACE : BiometricPresenter.FINGERPRINT;
        if (!isChecked) {
            presenter.closeBiometric(type);
            activity.scheduleRefresh();
            return;
        }
        if (which == 2) {
            activity.startActivityForResult(new Intent(activity, PatternSettingActivity.class), 1001);
            return;
        }
        AuthHelper helper = new AuthHelper(activity);
        if (helper.isBlocked()) {
            BiometricSettingActivity.showRetryDialog(activity);
            resetSwitch(view);
            return;
        }
        helper.authenticate(activity, new BiometricAuthHelper$AuthenticationListener() {
            @Override
            public void onSuccess() {
                presenter.openBiometric(type, new BiometricCallback(activity, which == 1 ? 4 : 3));
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onError(int errorCode) {
                resetSwitch(view);
            }
        });
    }

    /** The switch being turned on goes back off, its listener back 500 ms later (as the screen's resets). */
    void resetSwitch(SwitchButton view) {
        if (which == 0) {
            activity.resetFingerprintSwitch();
            return;
        }
        view.setOnCheckedChangeListener(null);
        view.setChecked(false);
        activity.scheduleRefresh();
        view.postDelayed(new DelayedAction(activity, 3), 500);
    }
}
