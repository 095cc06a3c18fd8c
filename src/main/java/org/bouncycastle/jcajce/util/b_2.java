package org.bouncycastle.jcajce.util;

import android.graphics.Bitmap;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.jd.silk.view.lottie.TNLottieView;
import com.jingtong.pattern_locker.OnPatternChangedListener;
import com.jingtong.pattern_locker.PatternLockerView;
import com.talvaria.jingtong.ui.login.biometric.pattern.PatternSettingActivity;

import java.util.List;

import databinding.PatternSettingBinding;
import state.PatternCheckState;

/**
 * Helpers the app keeps under this name, by owner. For a template Lottie label: the image assets
 * of the animation are the label's texts, drawn into bitmaps by its LabelLottieInfo. For the gesture
 * setting screen: each finished drawing goes to its PatternCheckState (at least 4 cells, drawn twice
 * alike), whose message is shown and whose verdict enables the confirm button.
 */
public class b_2 implements ImageAssetDelegate, OnPatternChangedListener {
    private final Object owner;

    public b_2(Object owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        if (owner instanceof TNLottieView) {
            TNLottieView view = (TNLottieView) owner;
            if (view.labelInfo == null) {
                return null;
            }
            return view.labelInfo.getBit(asset, view.getContext());
        }
        return null;
    }

    @Override
    public void onStart(PatternLockerView view) {
    }

    @Override
    public void onChange(PatternLockerView view, List<Integer> hitIndexList) {
    }

    @Override
    public void onComplete(PatternLockerView view, List<Integer> hitIndexList) {
        if (!(owner instanceof PatternSettingActivity)) return;
        PatternSettingActivity activity = (PatternSettingActivity) owner;
        PatternCheckState state = activity.getSetupState();
        if (state == null) return;
        boolean right = state.onSettingDrawn(activity, hitIndexList);
        view.updateStatus(!right);
        PatternSettingBinding binding = (PatternSettingBinding) activity.binding;
        binding.confirmButton.setEnabled(state.enabled);
        activity.updateMessage(binding.messageText);
        if (!right || !state.enabled) {
            view.postDelayed(view::clearHitState, PatternLockerView.FREEZE_DURATION);
        }
    }

    @Override
    public void onClear(PatternLockerView view) {
    }
}
