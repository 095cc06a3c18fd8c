package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Binding of an identity form row: a row whose value is picked from a list or a calendar. kind tells the rows of one screen apart. */
public final class PickerRowBinding implements ViewBinding {
    public final LinearLayout row;
    public final TextView label;
    public final TextView value;
    public final int kind;

    public PickerRowBinding(LinearLayout row, TextView label, TextView value, int kind) {
        this.row = row;
        this.label = label;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return row;
    }
}
