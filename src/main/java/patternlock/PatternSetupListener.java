package patternlock;

import com.jingtong.pattern_locker.OnPatternChangedListener;
import com.jingtong.pattern_locker.PatternLockerView;
import com.talvaria.jingtong.ui.login.biometric.pattern.PatternSettingActivity;

import java.util.List;

import databinding.PatternSettingBinding;
import state.PatternCheckState;

/**
 * The gesture setting screen's drawing (the first commit names it org.bouncycastle.jcajce.util.b_2,
 * a package the signed bcprov jar seals): each finished drawing goes to the screen's
 * PatternCheckState (at least 4 cells, drawn twice alike), whose message is shown and whose
 * verdict enables the confirm button.
 */
public final class PatternSetupListener implements OnPatternChangedListener {
    private final PatternSettingActivity activity;

    public PatternSetupListener(PatternSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(PatternLockerView view) {
    }

    @Override
    public void onChange(PatternLockerView view, List<Integer> hitIndexList) {
    }

    @Override
    public void onComplete(PatternLockerView view, List<Integer> hitIndexList) {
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
