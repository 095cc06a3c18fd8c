/*
 * Reacts to each value the main view model publishes, choosing by its type. A maintenance notice
 * is stored in LaunchUtils.cache under under_maintenance. It then either opens the maintenance
 * screen with its title and text, or swaps the fragment on show for the one getFragmentForTab now
 * returns. An AppUpdateData with a higher internal version id opens an update dialog, and
 * accepting it downloads the package on a background task. The download's path is recorded in
 * PreferenceStore, and the package is installed on the main thread, after a detour through the
 * unknown-sources setting when installs are not yet allowed.
 */
package mainpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.data.AppUpdateData;
import com.talvaria.jingtong.data.AppVersionResult;
import com.talvaria.jingtong.data.UnderMaintenanceInfo;
import com.talvaria.jingtong.ui.main.MainActivity;
import com.talvaria.jingtong.ui.maintain.ServiceMaintainActivity;
import com.talvaria.jingtong.utils.DisplayUtils;
import com.talvaria.jingtong.utils.LaunchUtils;
import com.talvaria.jingtong.utils.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import appcore.ActivityGuard;
import logging.AppLog;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import toast.ToastUtils;

/**
 * The main screen's view-model observer (kind 0): a maintenance notice is cached and swaps the tabs
 * it names (or, for the whole app, opens the maintenance screen); a newer app version asks to update,
 * downloads the package and hands it to the installer through the FileProvider.
 */
public final class ViewModelObserver implements Observer<Object> {
    /** Update type that can't be postponed. */
    static final int FORCED_UPDATE = 1;

    private final MainActivity activity;
    private final int kind;

    public ViewModelObserver(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (value instanceof UnderMaintenanceInfo) {
            onMaintenance((UnderMaintenanceInfo) value);
        } else if (value instanceof AppUpdateData) {
            AppVersionResult version = ((AppUpdateData) value).getAppVersionResult();
            if (isNewer(version)) showUpdate(version);
        }
    }

    private void onMaintenance(UnderMaintenanceInfo info) {
        // MaintenanceFragment reads the notice from this cache entry, so it is stored before any
        // tab is rebuilt.
        LaunchUtils.cache.put("under_maintenance", info);
        // Type 1 sends the whole app to the maintenance screen and leaves the tabs untouched.
        if (info.getType() == 1) {
            Intent intent = new Intent(activity, ServiceMaintainActivity.class);
            intent.putExtra("extra_title", info.getTitle());
            intent.putExtra("extra_content", info.getContent());
            activity.startActivity(intent);
            return;
        }
        // the tab on show is rebuilt when its maintenance flag changed
        for (Map.Entry<Integer, Fragment> e : activity.fragmentsByTab.entrySet()) {
            Fragment old = e.getValue();
            // Only the fragment currently on show is checked; the other tabs keep their fragments.
            if (old != null && old == activity.currentFragment) {
                Fragment now = activity.getFragmentForTab(e.getKey());
                if (now != old) {
                    activity.getSupportFragmentManager().beginTransaction().remove(old)
                            .add(R.id.fl_container, now, String.valueOf(e.getKey())).commitAllowingStateLoss();
                    activity.currentFragment = now;
                }
                break;
            }
        }
    }

    /**
     * Compares the server's internal version id with the installed version code; for example, " 58
     * " trims to 58, which beats 57. A null version, a null id or text that is not a number counts
     * as not newer.
     */
    static boolean isNewer(AppVersionResult version) {
        if (version == null) return false;
        try {
            return Integer.parseInt(version.getInternalVersionId().trim()) > DisplayUtils.getVersionCode(activityContext());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static android.content.Context activityContext() {
        return appcore.AppHolder.context;
    }

    private void showUpdate(AppVersionResult version) {
        if (activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + version.getVersionName())
                .setMessage(version.getUpgradeContent())
                .setCancelable(version.getUpgradeType() != FORCED_UPDATE)
                .setPositiveButton("立即更新", (d, w) -> download(version));
        if (version.getUpgradeType() != FORCED_UPDATE) builder.setNegativeButton("稍后再说", null);
        builder.show();
    }

    private void download(AppVersionResult version) {
        ToastUtils.show("正在下载新版本…");
        // The download runs off the main thread through ActivityGuard.execute, since OkHttp's
        // execute blocks until the response arrives.
        ActivityGuard.execute(() -> {
            File dir = new File(activity.getExternalFilesDir(null), "apk");
            // Files are named after the version name, so downloading the same version again
            // overwrites the earlier file.
            File apk = new File(dir, "jingtong-" + version.getVersionName() + ".apk");
            try {
                dir.mkdirs();
                Request request = new Request.Builder().url(version.getDownloadUrl()).build();
                try (Response response = new OkHttpClient().newCall(request).execute();
                     InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(apk)) {
                    // A failing status is thrown before any bytes are copied, so the catch below
                    // logs it and shows the failure toast.
                    if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                    in.transferTo(out);
                }
                PreferenceStore.putString("last_apk_path", apk.getAbsolutePath());
                // The installer is started on the main thread, and only after the file has been
                // written completely.
                ActivityGuard.runOnMain(() -> install(apk));
            } catch (Exception e) {
                AppLog.error("MainActivity", "update download failed", e);
                ToastUtils.show("下载失败，请稍后重试");
            }
        });
    }

    private void install(File apk) {
        // From Android 8 (API 26) the user must allow each app to install packages; on older
        // systems this check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            // the user allows installs from this app first; onActivityResult installs the stored package
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(settings, 10000086);
            return;
        }
        // The package is handed to the installer with the FileProvider authority named here.
        DisplayUtils.installApk(activity, apk, "com.talvaria.jingtong.fileprovider");
    }
}
