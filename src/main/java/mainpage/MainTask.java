package mainpage;

import com.talvaria.jingtong.ui.main.MainActivity;
import com.talvaria.jingtong.utils.PreferenceStore;

import appcore.AppHolder;

/**
 * The main screen's tasks: 0 the double-back exit window closes; 1 (off the main thread) the
 * downloaded update package of an older version is removed; 2 the version check and maintenance
 * notice are fetched; 3 the maintenance warning bar is refreshed.
 */
public final class MainTask implements Runnable {
    private final MainActivity activity;
    private final int kind;

    public MainTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.exitPending = false;
                break;
            case 1:
                String apk = PreferenceStore.prefs.getString("last_apk_path", null);
                if (apk != null && !apk.isEmpty() && AppHolder.context != null) {
                    java.io.File file = new java.io.File(apk);
                    // a package of the version now installed (or older) is no longer needed
                    if (file.exists() && file.lastModified() < installTime()) file.delete();
                }
                break;
            case 2:
                if (!activity.isFinishing()) ((MainViewModel) activity.viewModel).checkVersion();
                break;
            case 3:
                if (!activity.isFinishing() && !activity.isDestroyed()) ((MainViewModel) activity.viewModel).loadMaintenance();
                break;
            default:
                break;
        }
    }

    private static long installTime() {
        try {
            return AppHolder.context.getPackageManager().getPackageInfo(AppHolder.context.getPackageName(), 0).lastUpdateTime;
        } catch (Exception e) {
            return 0L;
        }
    }
}
