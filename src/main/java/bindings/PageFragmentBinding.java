/*
 * Inflates or binds the fragment_page layout, keeping its root and its recycler_view list.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;

/** Binding of fragment_page: a tab page's floor list. */
public final class PageFragmentBinding implements ViewBinding {
    public final View rootView;
    public final RecyclerView recyclerView;

    private PageFragmentBinding(View rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public static PageFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Because attachToRoot is false, the view is not added to parent; parent only supplies the
        // layout params, and attaching is left to the caller.
        return bind(inflater.inflate(R.layout.fragment_page, parent, false));
    }

    public static PageFragmentBinding bind(View view) {
        // The list is the one required view, and when it is absent the exception carries the
        // resource name of recycler_view.
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.recycler_view));
        }
        // The root is kept as a plain View, so any layout type may sit at the top of
        // fragment_page.
        return new PageFragmentBinding(view, recyclerView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
