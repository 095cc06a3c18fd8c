/*
 * Holds the views and row bindings of the identity verification screen as final fields, all
 * assigned once by a single constructor. Plain widgets such as the buttons, the check box, the
 * texts and the layouts sit beside sub-bindings for the form rows. Code reaches a row's own views
 * through that row's binding, for example idCardRow.input for the ID number field. getRoot exposes
 * the RelativeLayout root.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.business.RowViews;

import holder.ViewTriple;
import inputrow.InputRowHolder;
import validity.ValidityRowBinding;

/** Binding of activity_auth (identity verification), built by AuthActivity.createBinding. */
public final class ActivityAuthBinding implements ViewBinding {
    /**
     * The outer RelativeLayout of the screen; getRoot returns it.
     */
    public final RelativeLayout rootView;
    public final TextView tipText;
    public final SelectRowBinding birthRow;
    public final Button skipButton;
    public final Button submitButton;
    /**
     * Both this row and nameRow are InputRowBinding, so each one exposes a label, a masked input
     * and an action view.
     */
    public final InputRowBinding idCardRow;
    public final CheckBox agreementCheckBox;
    public final PickerRowBinding effectiveDateRow;
    public final PassportFormBinding passportForm;
    public final RowViews cardTypeRow;
    public final LinearLayout checkBoxArea;
    public final ViewTriple bankCardForm;
    public final LinearLayout switchTypeLayout;
    /**
     * Shares its type with expiryRow, and the kind field is what tells the two apart in code that
     * handles either one.
     */
    public final OptionRowBinding loginValidityRow;
    public final InputRowBinding nameRow;
    public final PickerRowBinding nationalityRow;
    public final InputRowHolder passNumRow;
    public final LinearLayout agreementLayout;
    public final TextView agreementText;
    /**
     * Written with its full package name even though it lives in this package.
     */
    public final bindings.SwitchRowBinding extraInfoSwitch;
    public final SelectRowBinding sexRow;
    public final TextView quitText;
    public final TextView otherMethodsText;
    public final OptionRowBinding expiryRow;
    public final ValidityRowBinding idValidityRow;

    /**
     * Takes all 25 views and bindings in field order and stores them as given, with no null
     * checks, so every argument must already be found before the call.
     */
    public ActivityAuthBinding(RelativeLayout rootView, TextView tipText, SelectRowBinding birthRow, Button skipButton,
                               Button submitButton, InputRowBinding idCardRow, CheckBox agreementCheckBox,
                               PickerRowBinding effectiveDateRow, PassportFormBinding passportForm, RowViews cardTypeRow,
                               LinearLayout checkBoxArea, ViewTriple bankCardForm, LinearLayout switchTypeLayout,
                               OptionRowBinding loginValidityRow, InputRowBinding nameRow, PickerRowBinding nationalityRow,
                               InputRowHolder passNumRow, LinearLayout agreementLayout, TextView agreementText,
                               bindings.SwitchRowBinding extraInfoSwitch, SelectRowBinding sexRow, TextView quitText,
                               TextView otherMethodsText, OptionRowBinding expiryRow, ValidityRowBinding idValidityRow) {
        this.rootView = rootView;
        this.tipText = tipText;
        this.birthRow = birthRow;
        this.skipButton = skipButton;
        this.submitButton = submitButton;
        this.idCardRow = idCardRow;
        this.agreementCheckBox = agreementCheckBox;
        this.effectiveDateRow = effectiveDateRow;
        this.passportForm = passportForm;
        this.cardTypeRow = cardTypeRow;
        this.checkBoxArea = checkBoxArea;
        this.bankCardForm = bankCardForm;
        this.switchTypeLayout = switchTypeLayout;
        this.loginValidityRow = loginValidityRow;
        this.nameRow = nameRow;
        this.nationalityRow = nationalityRow;
        this.passNumRow = passNumRow;
        this.agreementLayout = agreementLayout;
        this.agreementText = agreementText;
        this.extraInfoSwitch = extraInfoSwitch;
        this.sexRow = sexRow;
        this.quitText = quitText;
        this.otherMethodsText = otherMethodsText;
        this.expiryRow = expiryRow;
        this.idValidityRow = idValidityRow;
    }

    /**
     * Returns the RelativeLayout root, not the root of any nested row binding.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
