package binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Binding of a screen's title text (kind 19: the settings screens' explanation line). */
public final class TitleBarBinding implements ViewBinding {
    public final int kind;
    public final View rootView;
    public final View title;

    public TitleBarBinding(int kind, View rootView, View title) {
        this.kind = kind;
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
