package mainpage;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import androidx.lifecycle.Observer;

import com.talvaria.jingtong.ui.main.MainActivity;
import com.talvaria.jingtong.ui.setting.widget.JtWidgetProvider;

import toast.ToastUtils;

/**
 * The main screen's session observers: 0 a login or logout refreshes the home-screen widget (it shows
 * the user's own services); 1 a session message is shown; 2 a config change fetches the maintenance
 * notice again.
 */
public final class SessionObserver implements Observer<Object> {
    private final MainActivity activity;
    private final int kind;

    public SessionObserver(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0:
                Intent update = new Intent(activity, JtWidgetProvider.class);
                update.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(activity)
                        .getAppWidgetIds(new ComponentName(activity, JtWidgetProvider.class)));
                activity.sendBroadcast(update);
                break;
            case 1:
                if (value != null) ToastUtils.show(String.valueOf(value));
                break;
            case 2:
                ((MainViewModel) activity.viewModel).loadMaintenance();
                break;
            default:
                break;
        }
    }
}
