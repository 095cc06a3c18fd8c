/*
 * Handles the gesture setup screen's two buttons, chosen by which, against the activity's
 * PatternCheckState. Confirm (0) stores the first pattern as the gesture password, returns it as
 * the gesture extra and closes the screen. Any other which value resets the state, clears the
 * drawn cells, disables confirm and refreshes the message.
 */
package patternlock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.login.biometric.pattern.PatternSettingActivity;

import databinding.PatternSettingBinding;
import state.PatternCheckState;

/**
 * The gesture setting screen's buttons: 0 confirm (saves the gesture drawn twice alike and hands it
 * back), 1 reset (draw the first gesture again).
 */
public final class PatternSettingClickListener implements View.OnClickListener {
    private final PatternSettingActivity activity;
    private final int which;

    public PatternSettingClickListener(PatternSettingActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        PatternSettingBinding binding = (PatternSettingBinding) activity.binding;
        PatternCheckState state = activity.getSetupState();
        // Both buttons do nothing until the activity has a setup state.
        if (state == null) return;
        if (which == 0) {
            // Confirm is ignored until the state is enabled and holds a first pattern.
            if (!state.enabled || state.firstPattern == null) {
                return;
            }
            AppLaunchHelper.setGesturePassword(state.firstPattern);
            Intent data = new Intent();
            data.putExtra("gesture", state.firstPattern);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            state.reset(activity);
            binding.patternLockerView.clearHitState();
            binding.confirmButton.setEnabled(false);
            activity.updateMessage(binding.messageText);
        }
    }
}
