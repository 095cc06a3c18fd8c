/*
 * Settings screen where the user turns face, fingerprint and gesture login switches on or off. The
 * card holding the biometric switches is shown only when the device supports fingerprint or face,
 * and the confirm button is enabled only while at least one switch is on. Presenter calls
 * (queryBiometricStatus in initData, openBiometric after an activity result) report back through
 * BiometricCallback instances, and each switch gets its own SwitchCheckedListener. Many methods
 * first check isFinishing()/isDestroyed() because they run from delayed posts and callbacks that
 * can outlive the screen. Back press only closes the screen once a switch is on.
 */
package com.talvaria.jingtong.ui.login.biometric;

import helper.BiometricAvailability;
import helper.ViewUtils;

import dialog.DialogDismissListener;

import biometricsetting.BiometricCallback;
import biometricsetting.BiometricPresenter;
import biometricsetting.ConfirmClickListener;
import biometricsetting.DelayedAction;
import biometricsetting.SwitchCheckedListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.mvvm.BaseMvvmActivity;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.utils.DialogHelper;
import androidx.viewbinding.ViewBindings;
import com.suke.widget.SwitchButton;

import toast.ToastUtils;
import databinding.BiometricSettingBinding;

public class BiometricSettingActivity extends BaseMvvmActivity {

    /**
     * Created in initView from this activity; null before that runs.
     */
    public BiometricAvailability availability;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final ViewBinding createBinding() {
        // Inflated without a parent, and the root is later cast to RelativeLayout, so the layout's
        // root must be that type.
        View view = getLayoutInflater().inflate(R.layout.activity_biometric_setting, null, false);
        // 记录当前查找的控件 id，缺失时用于报错
        int missingId = R.id.btn_confirm;
        Button btnConfirm = (Button) ViewBindings.findChildViewById(view, R.id.btn_confirm);
        if (btnConfirm != null) {
            missingId = R.id.iv_biometric;
            // Required to exist even though the binding constructor below does not receive it; a
            // layout without it fails here.
            if ((ImageView) ViewBindings.findChildViewById(view, R.id.iv_biometric) != null) {
                missingId = R.id.cv_other;
                CardView cvOther = (CardView) ViewBindings.findChildViewById(view, R.id.cv_other);
                if (cvOther != null) {
                    missingId = R.id.cv_biometric;
                    CardView cvBiometric = (CardView) ViewBindings.findChildViewById(view, R.id.cv_biometric);
                    if (cvBiometric != null) {
                        missingId = R.id.sb_face;
                        SwitchButton sbFace = (SwitchButton) ViewBindings.findChildViewById(view, R.id.sb_face);
                        if (sbFace != null) {
                            missingId = R.id.sb_fingerprint;
                            SwitchButton sbFingerprint = (SwitchButton) ViewBindings.findChildViewById(view, R.id.sb_fingerprint);
                            if (sbFingerprint != null) {
                                missingId = R.id.sb_gesture;
                                SwitchButton sbGesture = (SwitchButton) ViewBindings.findChildViewById(view, R.id.sb_gesture);
                                if (sbGesture != null) {
                                    missingId = R.id.include_title;
                                    View includeTitle = ViewBindings.findChildViewById(view, R.id.include_title);
                                    if (includeTitle != null) {
                                        // Runs only after every required child has been found,
                                        // just before the binding is built.
                                        ViewUtils.bind(includeTitle);
                                        return new BiometricSettingBinding((RelativeLayout) view, btnConfirm, cvOther,
                                                cvBiometric, sbFace, sbFingerprint, sbGesture);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; missingId then holds the id of the first missing
        // view. For example, if sb_face is absent the message names sb_face, and the later ids are
        // never checked.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final Class getViewModelClass() {
        return BiometricPresenter.class;
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        initToolbar();

        setTitle(getString(R.string.string_biometric_feature));

        showBackButton();

        isSecureScreen(false);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(false);
        }

        availability = new BiometricAvailability(this);
        // The biometric card appears if either sensor type is supported; gesture support is not
        // part of this test.
        boolean hasAnyBiometric = availability.isFingerprintSupported() || availability.isFaceSupported();
        if (!hasAnyBiometric) {
            ((BiometricSettingBinding) binding).cvBiometric.setVisibility(View.GONE);
        } else {
            ((BiometricSettingBinding) binding).cvBiometric.setVisibility(View.VISIBLE);
        }

        ((BiometricSettingBinding) binding).cvOther.setVisibility(View.GONE);

        // Listeners are attached before the checked state is read below, so this initial
        // enable/disable pass does not go through them.
        setFingerprintSwitchListener();
        setGestureSwitchListener();
        setFaceSwitchListener();

        ((BiometricSettingBinding) binding).btnConfirm.setOnClickListener(new ConfirmClickListener(this));

        // Confirm button is enabled at full opacity when any of the three switches is on,
        // otherwise disabled and dimmed to 0.4.
        if (((BiometricSettingBinding) binding).sbGesture.isChecked() || ((BiometricSettingBinding) binding).sbFingerprint.isChecked()
                || ((BiometricSettingBinding) binding).sbFace.isChecked()) {
            ((BiometricSettingBinding) binding).btnConfirm.setEnabled(true);
            ((BiometricSettingBinding) binding).btnConfirm.setAlpha(1.0f);
        } else {
            ((BiometricSettingBinding) binding).btnConfirm.setEnabled(false);
            ((BiometricSettingBinding) binding).btnConfirm.setAlpha(0.4f);
        }
    }

    /**
     * Shared exit path for back press: with no switch on, a toast is shown and the screen stays
     * open.
     */
    public final void checkAndFinish() {
        if (((BiometricSettingBinding) binding).sbGesture.isChecked() || ((BiometricSettingBinding) binding).sbFingerprint.isChecked()
                || ((BiometricSettingBinding) binding).sbFace.isChecked()) {
            finish();
        } else {
            ToastUtils.show(getString(R.string.string_biometric_alert));
        }
    }

    public final void setFaceSwitchListener() {
        // Skips setup once the activity is going away, because this can be reached after teardown.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ((BiometricSettingBinding) binding).sbFace.setOnCheckedChangeListener(new SwitchCheckedListener(this, 1));
    }

    /**
     * The listener is removed before setChecked(false), so this programmatic uncheck does not fire
     * it. The delayed action posted on the switch runs 500 ms later.
     */
    public final void resetFingerprintSwitch() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ((BiometricSettingBinding) binding).sbFingerprint.setOnCheckedChangeListener(null);
        ((BiometricSettingBinding) binding).sbFingerprint.setChecked(false);
        scheduleRefresh();//刷新按钮状态
        ((BiometricSettingBinding) binding).sbFingerprint.postDelayed(new DelayedAction(this, 2), 500);
    }

    public final void setFingerprintSwitchListener() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ((BiometricSettingBinding) binding).sbFingerprint.setOnCheckedChangeListener(new SwitchCheckedListener(this, 0));
    }


    public final void setGestureSwitchListener() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ((BiometricSettingBinding) binding).sbGesture.setOnCheckedChangeListener(new SwitchCheckedListener(this, 2));
    }

    /**
     * Same sequence as resetFingerprintSwitch but for the gesture switch, and the delayed action
     * is built with a different code (0 instead of 2).
     */
    public final void resetGestureSwitch() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ((BiometricSettingBinding) binding).sbGesture.setOnCheckedChangeListener(null);
        ((BiometricSettingBinding) binding).sbGesture.setChecked(false);
        scheduleRefresh();//刷新按钮状态
        ((BiometricSettingBinding) binding).sbGesture.postDelayed(new DelayedAction(this, 0), 500); // 0.5 秒后恢复Switch的状态
    }

    /**
     * Posts the refresh on the root view 300 ms later rather than running it inline, so it sees
     * switch states that were just changed.
     */
    public final void scheduleRefresh() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ((BiometricSettingBinding) binding).rootView.postDelayed(new DelayedAction(this, 1), 300);
    }

    /**
     * Tells the user how long to wait, counting down a 30-second window from AppLaunchHelper's
     * reset time. Example: 12,500 ms since reset leaves 17,500 ms, and integer division shows 17
     * seconds. At 30 s or more the message shows 0.
     */
    public static void showRetryDialog(BiometricSettingActivity activity) {
        long resetTime = AppLaunchHelper.getResetTime();
        long currentTime = System.currentTimeMillis();
        long passTime = currentTime - resetTime;
        int waitSeconds = 0;
        if (passTime < 30 * 1000) {

            long waitTime = 30 * 1000 - passTime;
            // Integer division drops the fraction, so the count rounds down, and 999 ms left shows
            // as 0.
            waitSeconds = (int) (waitTime / 1000); // 转换为秒
        }

        String message = activity.getString(R.string.toast_get_llt_retry, waitSeconds);

        DialogHelper.show(
                activity,
                activity.getString(R.string.dialog_tip_title),
                message,
                activity.getString(R.string.go_anccept_action),
                new DialogDismissListener(1)
        );
    }

    /**
     * Asks the presenter for the current status once the view is set up; the reply goes to a
     * BiometricCallback bound to this activity.
     */
    @Override
    public final void initData() {
        ((BiometricPresenter) viewModel).queryBiometricStatus(new BiometricCallback(this, 0));
    }

    /**
     * super is not called, so back press never finishes the activity by itself; only
     * checkAndFinish decides.
     */
    @Override
    public final void onBackPressed() {
        checkAndFinish();
    }

    public final boolean hasActionBarMenu() {
        return false;
    }

    public final boolean registersEventBus() {
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled here. RESULT_OK turns on the "GESTURE_ID" type through
        // the presenter, and any other result, cancel included, turns the gesture switch back off.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                ((BiometricPresenter) viewModel).openBiometric("GESTURE_ID", new BiometricCallback(this, 1));
            } else {
                resetGestureSwitch();
            }
        }
    }
}
