package inputrow;

import android.widget.EditText;
import android.widget.LinearLayout;

/** A plain text-field row (the pass number of the residence permits): the row and its field. */
public final class InputRowHolder {
    public final LinearLayout row;
    public final int kind;
    public final EditText input;
    public final boolean flag;

    public InputRowHolder(LinearLayout row, int kind, EditText input, boolean flag) {
        this.row = row;
        this.kind = kind;
        this.input = input;
        this.flag = flag;
    }
}
