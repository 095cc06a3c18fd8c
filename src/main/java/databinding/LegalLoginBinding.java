/*
 * Holds the views of legal_login under a FrameLayout root: an agreement text, a content
 * FrameLayout, three LinearLayout entry areas and an action text.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** Binding of layout/legal_login.xml (the legal-person login choices); LegalLoginActivity binds it itself. */
public final class LegalLoginBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final TextView agreementText;
    public final FrameLayout contentLayout;
    public final LinearLayout accountLoginLayout;
    public final LinearLayout institutionLoginLayout;
    public final LinearLayout licenseLoginLayout;
    public final TextView actionText;

    /**
     * Public and unchecked: whatever the caller passes, including null, is stored. All six
     * children must be found by the caller, and argument order matters because the three
     * LinearLayouts share a type and a swap would compile.
     */
    public LegalLoginBinding(FrameLayout rootView, TextView agreementText, FrameLayout contentLayout,
                             LinearLayout accountLoginLayout, LinearLayout institutionLoginLayout,
                             LinearLayout licenseLoginLayout, TextView actionText) {
        this.rootView = rootView;
        this.agreementText = agreementText;
        this.contentLayout = contentLayout;
        this.accountLoginLayout = accountLoginLayout;
        this.institutionLoginLayout = institutionLoginLayout;
        this.licenseLoginLayout = licenseLoginLayout;
        this.actionText = actionText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
