package theme;

import android.content.Context;

/** The theme a screen should take: -1 while the app has no theme of its own chosen. */
public final class ThemeHelper {
    private static final ThemeHelper INSTANCE = new ThemeHelper();
    public int themeResId = -1;

    private ThemeHelper() {
    }

    public static ThemeHelper getInstance() {
        return INSTANCE;
    }

    public int getThemeResId(Context context) {
        return themeResId;
    }
}
