package bindings;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

/**
 * The app's binding of a switch row: row, its label, the switch.
 */
public final class SwitchRowBinding {
    public final LinearLayout row;
    public final TextView label;
    public final SwitchButton switchButton;
    public final int kind;

    public SwitchRowBinding(LinearLayout row, TextView label, SwitchButton switchButton, int kind, boolean unused) {
        this.row = row;
        this.label = label;
        this.switchButton = switchButton;
        this.kind = kind;
    }
}
