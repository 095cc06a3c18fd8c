package toolbar;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Binding of the included title bar of the login screens (layout login_toolbar). */
public final class ToolbarBinding implements ViewBinding {
    public final View rootView;

    private ToolbarBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ToolbarBinding bind(View view) {
        if (view == null) throw new NullPointerException("rootView");
        return new ToolbarBinding(view);
    }
}
