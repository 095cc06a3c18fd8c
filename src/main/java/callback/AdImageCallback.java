/*
 * Acts only when a gesture is finished: onComplete asks the activity's check state to compare the
 * drawn cell indices with the stored gesture password, then either closes the screen with
 * RESULT_OK or puts the check state's message into the hint text. The start, change and clear
 * callbacks do nothing.
 */
package callback;

import android.app.Activity;

import com.jingtong.pattern_locker.OnPatternChangedListener;
import com.jingtong.pattern_locker.PatternLockerView;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.login.biometric.pattern.PatternCheckingActivity;

import java.util.List;

import databinding.PatternCheckingBinding;

/**
 * The gesture check screen's drawing: a gesture the same as the stored one ends the screen with
 * RESULT_OK; another shows the error and is cleared.
 */
public final class AdImageCallback implements OnPatternChangedListener {
    private final PatternCheckingActivity activity;

    public AdImageCallback(PatternCheckingActivity activity) {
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
        // The activity's binding must be a PatternCheckingBinding, or this cast throws before any
        // check runs.
        PatternCheckingBinding binding = (PatternCheckingBinding) activity.binding;
        boolean right = activity.checkState.onCheckingDrawn(activity, hitIndexList, AppLaunchHelper.getGesturePassword());
        // updateStatus gets true for a wrong gesture and false for a right one.
        view.updateStatus(!right);
        if (right) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            binding.hintText.setText(activity.checkState.message);
        }
    }

    @Override
    public void onClear(PatternLockerView view) {
    }
}
