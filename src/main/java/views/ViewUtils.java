package views;

import android.view.View;

import toolbar.ToolbarBinding;

/** Binds a screen's included title bar. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static ToolbarBinding bind(View view) {
        return ToolbarBinding.bind(view);
    }
}
