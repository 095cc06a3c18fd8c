/*
 * Keeps the views of fragment_home as final fields, set once by the constructor.
 */
package binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_home: the floor list and the bottom bar. */
public final class HomeFragmentBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final FrameLayout container;
    public final LinearLayout bottomLayout;
    public final RecyclerView recyclerView;
    public final TextView textView;

    /**
     * The arguments map one to one onto the fields in declaration order, and none is checked for
     * null.
     */
    public HomeFragmentBinding(FrameLayout rootView, FrameLayout container, LinearLayout bottomLayout,
                               RecyclerView recyclerView, TextView textView) {
        this.rootView = rootView;
        this.container = container;
        this.bottomLayout = bottomLayout;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }

    /**
     * Narrows the return type to FrameLayout, so callers get the root without a cast.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
