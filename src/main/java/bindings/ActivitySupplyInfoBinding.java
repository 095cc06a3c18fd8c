/*
 * Holds the views of the supply-info screen as final fields that the constructor sets once. The ID
 * number and mobile rows come as InputItemBinding sub-bindings, so their masked fields are reached
 * as idCardLayout.eyeEditText and phoneLayout.eyeEditText. The agreement area is its own
 * AgreementBarBinding.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import panel.AgreementBarBinding;

/** Binding of activity_supply_info (add ID number and mobile), built by SupplyInfoActivity.createBinding. */
public final class ActivitySupplyInfoBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final TextView topText;
    public final TextView sendCodeText;
    public final Button submitButton;
    /**
     * Its eyeEditText and actionView are the field and icon of the ID number row.
     */
    public final InputItemBinding idCardLayout;
    public final CheckBox checkBox;
    /** The mobile as typed, kept for the send-code check (hidden). */
    public final EditText firstEdit;
    /** The SMS code. */
    public final EditText secondEdit;
    public final InputItemBinding phoneLayout;
    public final TextView agreementText;
    public final AgreementBarBinding agreementBar;

    /**
     * Stores the eleven arguments in field order without null checks. firstEdit and secondEdit are
     * plain EditText fields, unlike the EyeEditText inside the two item rows.
     */
    public ActivitySupplyInfoBinding(RelativeLayout rootView, TextView topText, TextView sendCodeText, Button submitButton,
                                     InputItemBinding idCardLayout, CheckBox checkBox, EditText firstEdit,
                                     EditText secondEdit, InputItemBinding phoneLayout, TextView agreementText,
                                     AgreementBarBinding agreementBar) {
        this.rootView = rootView;
        this.topText = topText;
        this.sendCodeText = sendCodeText;
        this.submitButton = submitButton;
        this.idCardLayout = idCardLayout;
        this.checkBox = checkBox;
        this.firstEdit = firstEdit;
        this.secondEdit = secondEdit;
        this.phoneLayout = phoneLayout;
        this.agreementText = agreementText;
        this.agreementBar = agreementBar;
    }

    /**
     * Returns the RelativeLayout root.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
