/*
 * Wraps an existing view as a ViewBinding; bind is the only entry, as the constructor is private.
 */
package component;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Binding of the title bar's divider include: only its root. */
public final class IncludeViewBinding implements ViewBinding {
    public final View rootView;

    private IncludeViewBinding(View rootView) {
        this.rootView = rootView;
    }

    public static IncludeViewBinding bind(View view) {
        // A null view fails at once, with message rootView, not later in getRoot.
        if (view == null) throw new NullPointerException("rootView");
        return new IncludeViewBinding(view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
