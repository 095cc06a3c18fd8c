/*
 * Maps the account_cancellation layout's views to typed fields so callers need not look them up by
 * id. inflate builds the view tree and hands it to bind, which looks up twelve views by id under
 * the root, fails on the first one missing, and passes them with the root to the constructor.
 * getRoot returns that root, which must be a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import com.talvaria.jingtong.R;

/** Binding of layout account_cancellation (written as the generated binding would be). */
public final class AccountCancellationBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView cancelButton;
    public final EditText confirmInput;
    public final TextView labelText;
    public final TextView descriptionText;
    public final TextView confirmButton;
    public final Group completedGroup;
    public final TextView statusText;
    public final Group pendingGroup;
    public final TextView titleText;
    public final View divider;
    public final TextView tipText;
    public final TextView noticeText;

    /**
     * Arguments are positional and eight of them are TextViews, so two of the same type swapped
     * here compile but bind the wrong views; bind relies on this exact order.
     */
    public AccountCancellationBinding(LinearLayout rootView, TextView cancelButton, EditText confirmInput, TextView labelText, TextView descriptionText, TextView confirmButton, Group completedGroup, TextView statusText, Group pendingGroup, TextView titleText, View divider, TextView tipText, TextView noticeText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmInput = confirmInput;
        this.labelText = labelText;
        this.descriptionText = descriptionText;
        this.confirmButton = confirmButton;
        this.completedGroup = completedGroup;
        this.statusText = statusText;
        this.pendingGroup = pendingGroup;
        this.titleText = titleText;
        this.divider = divider;
        this.tipText = tipText;
        this.noticeText = noticeText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent is passed to inflate only so the root gets layout params that fit it; the root is
     * attached by addView afterwards, so when attachToParent is true the parent must not be null.
     */
    public static AccountCancellationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.account_cancellation, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Each lookup searches the whole tree under rootView; the first id not found throws a
     * NullPointerException naming it, so a layout missing several views reports only the first one
     * in this order.
     */
    public static AccountCancellationBinding bind(View rootView) {
        TextView cancelButton = rootView.findViewById(R.id.cancellation_cancel_button);
        if (cancelButton == null) throw new NullPointerException("Missing required view with ID: cancellation_cancel_button");
        EditText confirmInput = rootView.findViewById(R.id.cancellation_confirm_input);
        if (confirmInput == null) throw new NullPointerException("Missing required view with ID: cancellation_confirm_input");
        TextView labelText = rootView.findViewById(R.id.cancellation_label);
        if (labelText == null) throw new NullPointerException("Missing required view with ID: cancellation_label");
        TextView descriptionText = rootView.findViewById(R.id.cancellation_description);
        if (descriptionText == null) throw new NullPointerException("Missing required view with ID: cancellation_description");
        TextView confirmButton = rootView.findViewById(R.id.cancellation_confirm_button);
        if (confirmButton == null) throw new NullPointerException("Missing required view with ID: cancellation_confirm_button");
        // completedGroup and pendingGroup are ConstraintLayout Groups, which change the visibility
        // of all the views they reference at once; they are not containers, so no child views are
        // reached through them.
        Group completedGroup = rootView.findViewById(R.id.cancellation_completed_group);
        if (completedGroup == null) throw new NullPointerException("Missing required view with ID: cancellation_completed_group");
        TextView statusText = rootView.findViewById(R.id.cancellation_status);
        if (statusText == null) throw new NullPointerException("Missing required view with ID: cancellation_status");
        Group pendingGroup = rootView.findViewById(R.id.cancellation_pending_group);
        if (pendingGroup == null) throw new NullPointerException("Missing required view with ID: cancellation_pending_group");
        TextView titleText = rootView.findViewById(R.id.cancellation_title);
        if (titleText == null) throw new NullPointerException("Missing required view with ID: cancellation_title");
        // divider is a plain View, so any view type under cancellation_divider passes the lookup.
        View divider = rootView.findViewById(R.id.cancellation_divider);
        if (divider == null) throw new NullPointerException("Missing required view with ID: cancellation_divider");
        TextView tipText = rootView.findViewById(R.id.cancellation_tip);
        if (tipText == null) throw new NullPointerException("Missing required view with ID: cancellation_tip");
        TextView noticeText = rootView.findViewById(R.id.cancellation_notice);
        if (noticeText == null) throw new NullPointerException("Missing required view with ID: cancellation_notice");
        // The cast throws ClassCastException if the layout's root is not a LinearLayout, even
        // after every lookup passed.
        return new AccountCancellationBinding((LinearLayout) rootView, cancelButton, confirmInput, labelText, descriptionText, confirmButton, completedGroup, statusText, pendingGroup, titleText, divider, tipText, noticeText);
    }
}
