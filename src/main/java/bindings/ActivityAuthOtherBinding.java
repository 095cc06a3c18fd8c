/*
 * Holds the views of the confirm screen as final fields that the constructor sets once. getRoot
 * returns the LinearLayout root.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Binding of activity_auth_other ("please confirm you are ..."), built by AuthOtherActivity.createBinding. */
public final class ActivityAuthOtherBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvConfirmTip;
    public final LinearLayout llAgreement;
    public final Button btnConfirm;
    public final Button btnOther;
    public final CheckBox cbAgreement;
    public final TextView tvAgreement;

    /**
     * Takes the seven views in field order and keeps them as given. Nothing is checked for null
     * here, so a missing view only fails later, when its field is used.
     */
    public ActivityAuthOtherBinding(LinearLayout rootView, TextView tvConfirmTip, LinearLayout llAgreement,
                                    Button btnConfirm, Button btnOther, CheckBox cbAgreement, TextView tvAgreement) {
        this.rootView = rootView;
        this.tvConfirmTip = tvConfirmTip;
        this.llAgreement = llAgreement;
        this.btnConfirm = btnConfirm;
        this.btnOther = btnOther;
        this.cbAgreement = cbAgreement;
        this.tvAgreement = tvAgreement;
    }

    /**
     * Returns the LinearLayout passed first to the constructor.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
