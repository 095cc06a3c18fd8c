package helper;

import android.view.View;

import toolbar.ToolbarBinding;

/** Binds a screen's included title bar (as views.ViewUtils). */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static ToolbarBinding bind(View view) {
        return views.ViewUtils.bind(view);
    }
}
