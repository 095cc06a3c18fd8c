/*
 * A view binding for an include that exposes only its root view.
 */
package includes;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Binding of the title bar's divider include: only its root. */
public final class IncludeLayoutBinding implements ViewBinding {
    public final View rootView;

    private IncludeLayoutBinding(View rootView) {
        this.rootView = rootView;
    }

    public static IncludeLayoutBinding bind(View view) {
        // A null view fails at once with an NPE naming rootView instead of producing a binding
        // with no root.
        if (view == null) throw new NullPointerException("rootView");
        return new IncludeLayoutBinding(view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
