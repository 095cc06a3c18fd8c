/*
 * Binds one masked input item by looking up its field and its action icon inside the given view.
 * When either one is absent, it fails at once with the resource name of the missing id. bindIdCard
 * and bindPhone both go through the same private bind, so both items must use the auth_item_edit
 * and auth_item_action ids.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.view.EyeEditText;

/** Binding of a masked input item (the ID number or the mobile): its field and action icon. */
public final class InputItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EyeEditText eyeEditText;
    public final View actionView;

    private InputItemBinding(LinearLayout rootView, EyeEditText eyeEditText, View actionView) {
        this.rootView = rootView;
        this.eyeEditText = eyeEditText;
        this.actionView = actionView;
    }

    public static InputItemBinding bindIdCard(View view) {
        return bind(view);
    }

    public static InputItemBinding bindPhone(View view) {
        return bind(view);
    }

    private static InputItemBinding bind(View view) {
        // id is reassigned before each lookup, so the exception names the view that was missing.
        // For example, if auth_item_action is absent, the message carries its name and not the
        // name of auth_item_edit.
        int id = R.id.auth_item_edit;
        EyeEditText edit = view.findViewById(id);
        if (edit != null) {
            id = R.id.auth_item_action;
            View action = view.findViewById(id);
            if (action != null) {
                // The cast needs the root of the item to be a LinearLayout, and any other root
                // throws ClassCastException.
                return new InputItemBinding((LinearLayout) view, edit, action);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
