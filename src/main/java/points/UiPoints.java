package points;

/**
 * Event ids of the shared UI library's usage points.
 */
public final class UiPoints {
    /** A screen built the global toolbar. */
    public static final String GLOBAL_UI_POINT = "global_ui_toolbar";

    private UiPoints() {
    }
}
