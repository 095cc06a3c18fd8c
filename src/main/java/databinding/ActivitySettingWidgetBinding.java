/*
 * Maps the activity_setting_widget layout to typed fields. inflate creates the view tree and
 * passes it to bind, which looks up eight views by id, throws a NullPointerException naming the
 * first one missing, and hands them with the root LinearLayout to the constructor; getRoot returns
 * that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talvaria.jingtong.R;

/** Binding of layout activity_setting_widget (written as the generated binding would be). */
public final class ActivitySettingWidgetBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button confirmButton;
    public final EditText searchEditText;
    public final ImageView clearSearchButton;
    public final RecyclerView hotAppGrid;
    public final RecyclerView searchResultList;
    public final View clearAllView;
    public final CardView selectedCard;
    public final ImageView closeButton;

    /**
     * Arguments are positional; the two ImageViews and the two RecyclerViews can be swapped
     * without a compile error, so bind must pass them in this order.
     */
    public ActivitySettingWidgetBinding(LinearLayout rootView, Button confirmButton, EditText searchEditText, ImageView clearSearchButton, RecyclerView hotAppGrid, RecyclerView searchResultList, View clearAllView, CardView selectedCard, ImageView closeButton) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.searchEditText = searchEditText;
        this.clearSearchButton = clearSearchButton;
        this.hotAppGrid = hotAppGrid;
        this.searchResultList = searchResultList;
        this.clearAllView = clearAllView;
        this.selectedCard = selectedCard;
        this.closeButton = closeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToParent false and adding the root afterwards gives it the parent's
     * layout params either way; a true flag with a null parent fails in addView.
     */
    public static ActivitySettingWidgetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_setting_widget, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivitySettingWidgetBinding bind(View rootView) {
        // The field confirmButton is looked up under id save_button, so a search for either name
        // alone misses the other.
        Button confirmButton = rootView.findViewById(R.id.save_button);
        if (confirmButton == null) throw new NullPointerException("Missing required view with ID: save_button");
        EditText searchEditText = rootView.findViewById(R.id.widget_search_edit);
        if (searchEditText == null) throw new NullPointerException("Missing required view with ID: widget_search_edit");
        ImageView clearSearchButton = rootView.findViewById(R.id.widget_search_clear);
        if (clearSearchButton == null) throw new NullPointerException("Missing required view with ID: widget_search_clear");
        // hotAppGrid and searchResultList are both RecyclerViews; their adapters and layout
        // managers are not set here, so the screen must set them before they show any items.
        RecyclerView hotAppGrid = rootView.findViewById(R.id.widget_app_grid);
        if (hotAppGrid == null) throw new NullPointerException("Missing required view with ID: widget_app_grid");
        RecyclerView searchResultList = rootView.findViewById(R.id.widget_search_list);
        if (searchResultList == null) throw new NullPointerException("Missing required view with ID: widget_search_list");
        // clearAllView is typed as a plain View, so widget_selected_clear may be any view class
        // without breaking the lookup.
        View clearAllView = rootView.findViewById(R.id.widget_selected_clear);
        if (clearAllView == null) throw new NullPointerException("Missing required view with ID: widget_selected_clear");
        CardView selectedCard = rootView.findViewById(R.id.widget_selected_card);
        if (selectedCard == null) throw new NullPointerException("Missing required view with ID: widget_selected_card");
        ImageView closeButton = rootView.findViewById(R.id.widget_close);
        if (closeButton == null) throw new NullPointerException("Missing required view with ID: widget_close");
        // The root is cast to LinearLayout; any other root type throws ClassCastException here.
        return new ActivitySettingWidgetBinding((LinearLayout) rootView, confirmButton, searchEditText, clearSearchButton, hotAppGrid, searchResultList, clearAllView, selectedCard, closeButton);
    }
}
