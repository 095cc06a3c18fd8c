package setting;

import android.view.View;

import com.talvaria.jingtong.ui.setting.SettingThemeActivity;
import com.talvaria.jingtong.utils.PreferenceStore;

import toast.ToastUtils;

/**
 * Clicks of the skin screen: 1 picks the standard skin (0), 2 the vitality skin (2), 0 saves the
 * picked skin in the "setting_theme" preference.
 */
public class SettingThemeClickListener implements View.OnClickListener {
    private final SettingThemeActivity activity;
    private final int kind;

    public SettingThemeClickListener(SettingThemeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                activity.applyTheme(0);
                break;
            case 2:
                activity.applyTheme(2);
                break;
            case 0:
                if (activity.getSelectedTheme() == activity.getSavedTheme()) return;
                PreferenceStore.editor.putInt("setting_theme", activity.getSelectedTheme()).apply();
                activity.setSavedTheme(activity.getSelectedTheme());
                activity.applyTheme(activity.getSelectedTheme());
                ToastUtils.show("换肤成功");
                break;
        }
    }
}
