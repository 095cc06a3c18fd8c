/*
 * Wraps the legal_account_login layout: a LinearLayout root with a back image, account and
 * password fields, a show-password image, a forgot text and a submit button. Both inflate
 * overloads route to bind, which finds the six children in a fixed nested order. The binding is
 * created only when all six are found; otherwise one exception names the first absent view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.talvaria.jingtong.R;

/** Binding of layout/legal_account_login.xml (the legal person's account and password). */
public final class LegalAccountLoginBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView backButton;
    public final EditText accountInput;
    public final EditText passwordInput;
    /**
     * From iv_legal_show_password, an ImageView separate from passwordInput; this class only holds
     * both views and does not link them.
     */
    public final ImageView showPasswordButton;
    public final TextView forgotText;
    public final Button submitButton;

    /**
     * Private: only bind creates instances, so callers never see a null field.
     */
    private LegalAccountLoginBinding(LinearLayout rootView, ImageView backButton, EditText accountInput,
                                     EditText passwordInput, ImageView showPasswordButton, TextView forgotText,
                                     Button submitButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.accountInput = accountInput;
        this.passwordInput = passwordInput;
        this.showPasswordButton = showPasswordButton;
        this.forgotText = forgotText;
        this.submitButton = submitButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching.
     */
    public static LegalAccountLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the layout's own root is returned rather than the
     * parent, then adds it by hand; parent must not be null when attachToParent is true.
     */
    public static LegalAccountLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.legal_account_login, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LegalAccountLoginBinding bind(View rootView) {
        // The lookups nest in the order back, account, password, show-password, forgot, submit. id
        // always names the current one, so a failure at any depth reaches the throw with that id;
        // for example, a missing tv_legal_forgot gives a message with tv_legal_forgot's resource
        // name.
        int id = R.id.iv_legal_back;
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = R.id.et_legal_account;
            EditText accountInput = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (accountInput != null) {
                id = R.id.et_legal_password;
                EditText passwordInput = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (passwordInput != null) {
                    id = R.id.iv_legal_show_password;
                    ImageView showPasswordButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (showPasswordButton != null) {
                        id = R.id.tv_legal_forgot;
                        TextView forgotText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (forgotText != null) {
                            id = R.id.btn_legal_submit;
                            Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
                            if (submitButton != null) {
                                // Built only at the deepest level, where all six views are known
                                // to be non-null; the root cast throws ClassCastException if it is
                                // not a LinearLayout.
                                return new LegalAccountLoginBinding((LinearLayout) rootView, backButton, accountInput,
                                        passwordInput, showPasswordButton, forgotText, submitButton);
                            }
                        }
                    }
                }
            }
        }
        // Only reachable when some lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
