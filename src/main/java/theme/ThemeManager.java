package theme;

/** The app's skin: one built-in theme (screens take their default art). */
public final class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }
}
