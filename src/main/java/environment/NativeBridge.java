package environment;

import android.content.Context;

/**
 * The backend environment the app runs against (PROD or TEST), kept in the app's preferences;
 * null until one is chosen.
 */
public final class NativeBridge {
    public static final String PROD = "PROD";
    public static final String TEST = "TEST";
    static final String KEY = "app_environment";

    private NativeBridge() {
    }

    public static String getEnvironment(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(KEY, null);
    }

    public static void setEnvironment(Context context, String environment) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(KEY, environment).apply();
    }
}
