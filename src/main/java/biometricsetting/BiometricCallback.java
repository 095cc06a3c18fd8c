/*
 * Answers the biometric settings screen's presenter calls: a status map is written onto the three
 * switches, an opened type is confirmed with a toast, and a failure shows a toast and turns back
 * off the switch that the request code names. Every success, status or open, then schedules the
 * screen's refresh.
 */
package biometricsetting;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.ui.login.biometric.BiometricSettingActivity;

import java.util.Map;

import databinding.BiometricSettingBinding;
import toast.ToastUtils;

/**
 * The settings screen's presenter answers: 0 the switches' state (set without their listeners),
 * 1 the gesture opened (or, failing, its switch turned back off), 3 fingerprint / 4 face opened
 * (or, failing, that switch turned back off).
 */
public final class BiometricCallback implements BaseRepository$DataCallback<Object> {
    private final BiometricSettingActivity activity;
    private final int which;

    public BiometricCallback(BiometricSettingActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onSuccess(Object result) {
        BiometricSettingBinding b = (BiometricSettingBinding) activity.binding;
        if (which == 0) {
            Map<?, ?> status = (Map<?, ?>) result;
            // The listeners are detached before setChecked so that writing the stored state does
            // not run the switches' open or close handling. They are attached again right after.
            b.sbFingerprint.setOnCheckedChangeListener(null);
            b.sbFace.setOnCheckedChangeListener(null);
            b.sbGesture.setOnCheckedChangeListener(null);
            // A missing or non-Boolean entry counts as off.
            b.sbFingerprint.setChecked(Boolean.TRUE.equals(status.get(BiometricPresenter.FINGERPRINT)));
            b.sbFace.setChecked(Boolean.TRUE.equals(status.get(BiometricPresenter.FACE)));
            b.sbGesture.setChecked(Boolean.TRUE.equals(status.get(BiometricPresenter.GESTURE)));
            activity.setFingerprintSwitchListener();
            activity.setFaceSwitchListener();
            activity.setGestureSwitchListener();
        } else {
            ToastUtils.show(activity.getString(R.string.biometric_opened));
        }
        activity.scheduleRefresh();
    }

    /**
     * Code 0 or any other code without a switch only shows the toast. Code 4 goes through a
     * face-mode listener, so the face switch turns off and gets its listener back 500 ms later.
     */
    @Override
    public void onError(int code, String message, Object data) {
        ToastUtils.show(activity.getString(R.string.biometric_open_failed));
        if (which == 1) activity.resetGestureSwitch();
        else if (which == 3) activity.resetFingerprintSwitch();
        else if (which == 4) new SwitchCheckedListener(activity, 1).resetSwitch(((BiometricSettingBinding) activity.binding).sbFace);
    }
}
