/*
 * Wraps the institution_roles layout: a LinearLayout root with a container LinearLayout, a tip
 * text, and cancel and confirm buttons. Callers inflate through either overload or bind an
 * existing view. bind checks the four children in a nested chain and returns only when all of them
 * are present.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.talvaria.jingtong.R;

/** Binding of layout/institution_roles.xml (the institution roles to choose from, with the countdown). */
public final class InstitutionRolesBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout roleContainer;
    public final TextView tipText;
    public final Button cancelButton;
    public final Button confirmButton;

    /**
     * Private, so bind is the only way to build an instance and every field is non-null once one
     * exists.
     */
    private InstitutionRolesBinding(LinearLayout rootView, LinearLayout roleContainer, TextView tipText,
                                    Button cancelButton, Button confirmButton) {
        this.rootView = rootView;
        this.roleContainer = roleContainer;
        this.tipText = tipText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static InstitutionRolesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation and is added to only when
     * attachToParent is true, which requires a non-null parent.
     */
    public static InstitutionRolesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.institution_roles, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static InstitutionRolesBinding bind(View rootView) {
        // id is updated before each lookup and never after a success, so when any check fails,
        // control falls through to the single throw with id naming that view. For example, a
        // missing btn_role_cancel leaves id at R.id.btn_role_cancel.
        int id = R.id.ll_role_container;
        LinearLayout roleContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (roleContainer != null) {
            id = R.id.tv_role_tip;
            TextView tipText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tipText != null) {
                id = R.id.btn_role_cancel;
                Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
                if (cancelButton != null) {
                    id = R.id.btn_role_confirm;
                    Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (confirmButton != null) {
                        // The root is cast to LinearLayout only after all children are found, so a
                        // wrong root type shows up as ClassCastException only when the children
                        // exist.
                        return new InstitutionRolesBinding((LinearLayout) rootView, roleContainer, tipText,
                                cancelButton, confirmButton);
                    }
                }
            }
        }
        // Reached only after some lookup returned null, because every success path returns above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
