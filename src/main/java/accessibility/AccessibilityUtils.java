package accessibility;

import android.view.View;

/**
 * aria-hidden to View importance: "true" hides the view from accessibility services, "false"
 * makes it important, anything else leaves it to the system (AUTO).
 */
public final class AccessibilityUtils {
    private AccessibilityUtils() {
    }

    public static int toImportance(String ariaHidden) {
        if ("true".equalsIgnoreCase(ariaHidden)) {
            return View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
        }
        if ("false".equalsIgnoreCase(ariaHidden)) {
            return View.IMPORTANT_FOR_ACCESSIBILITY_YES;
        }
        return View.IMPORTANT_FOR_ACCESSIBILITY_AUTO;
    }
}
