/*
 * Finds the agreement bar's two items in an inflated view and holds them, with the root, as a
 * ViewBinding.
 */
package panel;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;

/** Binding of the agreement bar: the user agreement and privacy policy items. */
public final class AgreementBarBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final LinearLayout userAgreementItem;
    public final LinearLayout privacyItem;

    private AgreementBarBinding(LinearLayout rootView, LinearLayout userAgreementItem, LinearLayout privacyItem) {
        this.rootView = rootView;
        this.userAgreementItem = userAgreementItem;
        this.privacyItem = privacyItem;
    }

    public static AgreementBarBinding bind(View view) {
        // id is updated before each lookup, so the exception below names the first missing view.
        // The privacy item is looked up only after the user agreement item is found.
        int id = R.id.auth_bar_user_agreement;
        LinearLayout user = view.findViewById(id);
        if (user != null) {
            id = R.id.auth_bar_privacy;
            LinearLayout privacy = view.findViewById(id);
            if (privacy != null) {
                // The passed view must itself be the LinearLayout root, or this cast throws.
                return new AgreementBarBinding((LinearLayout) view, user, privacy);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
