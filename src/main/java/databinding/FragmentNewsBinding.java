/*
 * Wraps fragment_news and exposes its TabLayout and ViewPager2 so a fragment can connect tabs to
 * pages. There is only an inflate factory: it inflates, attaches if asked, checks both views and
 * then calls the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talvaria.jingtong.R;

/** Binding of fragment_news: the news tabs and their pager. */
public final class FragmentNewsBinding implements ViewBinding {
    public final View rootView;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    private FragmentNewsBinding(View rootView, TabLayout tabLayout, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public static FragmentNewsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.fragment_news, parent, false);
        // A null parent is tolerated here: attach is then ignored instead of calling addView.
        if (attach && parent != null) {
            parent.addView(view);
        }
        // findViewById also matches the view it is called on, not only that view's descendants.
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager2 viewPager = view.findViewById(R.id.view_pager);
        if (tabLayout == null || viewPager == null) {
            // Only one id is reported; if both views are missing, the message names tab_layout.
            int id = tabLayout == null ? R.id.tab_layout : R.id.view_pager;
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        return new FragmentNewsBinding(view, tabLayout, viewPager);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
