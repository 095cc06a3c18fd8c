/*
 * Binds one identity form row by finding its label, masked field and action icon, in that order,
 * under the given view. The first one that is absent ends the binding with a NullPointerException
 * naming its id.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.view.EyeEditText;

/** Binding of an identity form input row: a form row with a label, a masked text field and its action icon. */
public final class InputRowBinding implements ViewBinding {
    public final LinearLayout row;
    public final TextView label;
    public final EyeEditText input;
    public final View action;

    private InputRowBinding(LinearLayout row, TextView label, EyeEditText input, View action) {
        this.row = row;
        this.label = label;
        this.input = input;
        this.action = action;
    }

    /** The ID number row. */
    public static InputRowBinding bind(View view) {
        // Adds nothing to bindInput, so this row needs the same three ids.
        return bindInput(view);
    }

    public static InputRowBinding bindInput(View view) {
        // id tracks the current lookup. If auth_input_label is found but auth_input_edit is not,
        // id already holds auth_input_edit when the exception is built, so the message names the
        // edit field.
        int id = R.id.auth_input_label;
        TextView label = view.findViewById(id);
        if (label != null) {
            id = R.id.auth_input_edit;
            EyeEditText input = view.findViewById(id);
            if (input != null) {
                id = R.id.auth_input_action;
                View action = view.findViewById(id);
                if (action != null) {
                    // The row view itself must be a LinearLayout, and the cast fails for any other
                    // root type.
                    return new InputRowBinding((LinearLayout) view, label, input, action);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return row;
    }
}
