/*
 * Holds the views of the bank card form as final fields. The constructor assigns each of them
 * once.
 */
package bankform;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Binding of the UnionPay bank card form: card number, reserved mobile and its SMS code. */
public final class BankCardFormBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView getCodeButton;
    public final EditText cardNumberInput;
    public final EditText phoneInput;
    public final EditText codeInput;
    public final TextView cardNumberLabel;
    public final TextView phoneLabel;
    public final TextView codeLabel;

    /**
     * Stores each argument in field order and checks none of them for null, so the caller must
     * pass views it has already found; a missing one shows up only when that field is used.
     */
    public BankCardFormBinding(LinearLayout rootView, TextView getCodeButton, EditText cardNumberInput, EditText phoneInput,
                               EditText codeInput, TextView cardNumberLabel, TextView phoneLabel, TextView codeLabel) {
        this.rootView = rootView;
        this.getCodeButton = getCodeButton;
        this.cardNumberInput = cardNumberInput;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.cardNumberLabel = cardNumberLabel;
        this.phoneLabel = phoneLabel;
        this.codeLabel = codeLabel;
    }

    /**
     * Returns the LinearLayout passed first to the constructor, not any of the input fields or
     * labels.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
