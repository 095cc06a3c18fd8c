package appcontext;

import android.content.Context;

/**
 * The application context, set by JtApp before anything else runs.
 */
public final class AppGlobals {
    public static Context appContext;

    private AppGlobals() {
    }
}
