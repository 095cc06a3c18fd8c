/*
 * Hides the main screen's warning bar when it is tapped, first setting main_top_maintenance to
 * true in LaunchUtils.cache so the closed state can be checked later.
 */
package mainpage;

import android.view.View;

import com.talvaria.jingtong.ui.main.MainActivity;
import com.talvaria.jingtong.utils.LaunchUtils;

import databinding.ActivityMainBinding;

/** Closes the maintenance warning bar for the rest of this run. */
public final class WarnCloseListener implements View.OnClickListener {
    private final MainActivity activity;

    public WarnCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LaunchUtils.cache.put("main_top_maintenance", Boolean.TRUE);
        ((ActivityMainBinding) activity.binding).llWarn.setVisibility(View.GONE);
    }
}
