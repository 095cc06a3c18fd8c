/*
 * Stand-in for androidx.databinding.ViewDataBinding (the data-binding runtime, not served): the base of
 * a generated data binding, holding its root view.
 */
package androidx.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }
}
