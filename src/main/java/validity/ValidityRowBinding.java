/*
 * Finds the two validity rows and their date texts inside a given view and keeps them as fields.
 * bind checks each ID in turn and nests the checks so it stops at the first missing one. The
 * shared id variable then names that view in the thrown NullPointerException. The passed view
 * becomes the root and must be a LinearLayout.
 */
package validity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;

/** Binding of the ID card's validity rows: its start and end dates. */
public final class ValidityRowBinding implements ViewBinding {
    public final LinearLayout container;
    public final LinearLayout startRow;
    public final TextView startText;
    public final LinearLayout endRow;
    public final TextView endText;

    /**
     * The constructor is private, so bind is the only way to build one.
     */
    private ValidityRowBinding(LinearLayout container, LinearLayout startRow, TextView startText, LinearLayout endRow,
                               TextView endText) {
        this.container = container;
        this.startRow = startRow;
        this.startText = startText;
        this.endRow = endRow;
        this.endText = endText;
    }

    public static ValidityRowBinding bind(View view) {
        int id = R.id.auth_validity_start_row;
        LinearLayout startRow = view.findViewById(id);
        if (startRow != null) {
            id = R.id.auth_validity_start;
            TextView startText = view.findViewById(id);
            if (startText != null) {
                id = R.id.auth_validity_end_row;
                LinearLayout endRow = view.findViewById(id);
                if (endRow != null) {
                    id = R.id.auth_validity_end;
                    TextView endText = view.findViewById(id);
                    if (endText != null) {
                        // Reached only when all four lookups succeeded; the cast of view throws
                        // ClassCastException if the root is another layout type.
                        return new ValidityRowBinding((LinearLayout) view, startRow, startText, endRow, endText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return container;
    }
}
