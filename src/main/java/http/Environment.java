package http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Which backend the app talks to: the manifest meta-data APP_ENV ("prod" unless it says "test"). */
public enum Environment {
    PROD,
    TEST;

    public static Environment current(Context context) {
        if (context == null) return PROD;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String env = info.metaData == null ? null : info.metaData.getString("APP_ENV");
            return "test".equalsIgnoreCase(env) ? TEST : PROD;
        } catch (PackageManager.NameNotFoundException e) {
            return PROD;
        }
    }
}
