/*
 * Wraps the views of the bind_phone layout so callers reach them as typed final fields instead of
 * repeated id lookups. A screen calls one of the inflate overloads, or calls bind on a view it
 * already inflated. Both paths end in bind, which looks up every required child by id in a fixed
 * order and throws as soon as one is absent. The FrameLayout root and eight children are kept as
 * fields; the logo, the SMS row and the toolbar include are only checked for presence.
 */
package databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.talvaria.jingtong.R;

/** Binding of layout/bind_phone.xml (binding or changing the mobile number). */
public final class BindPhoneBinding implements ViewBinding {
    /**
     * The view that bind received, cast to FrameLayout; getRoot returns it so the whole layout can
     * be handed to whatever displays it.
     */
    public final FrameLayout rootView;
    /**
     * Filled from R.id.btn_bind_other; the field names differ from the ids, so check bind to see
     * which view each field holds.
     */
    public final Button secondaryButton;
    public final TextView sendCodeText;
    public final Button submitButton;
    public final EditText codeEdit;
    public final EditText inputEdit;
    public final EditText phoneEdit;
    public final TextView tipText;
    public final TextView titleText;

    /**
     * Public and unchecked: it stores whatever it is given, including null, so only bind
     * guarantees that every field is present.
     */
    public BindPhoneBinding(FrameLayout rootView, Button secondaryButton, TextView sendCodeText, Button submitButton, EditText codeEdit, EditText inputEdit, EditText phoneEdit, TextView tipText, TextView titleText) {
        this.rootView = rootView;
        this.secondaryButton = secondaryButton;
        this.sendCodeText = sendCodeText;
        this.submitButton = submitButton;
        this.codeEdit = codeEdit;
        this.inputEdit = inputEdit;
        this.phoneEdit = phoneEdit;
        this.tipText = tipText;
        this.titleText = titleText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static BindPhoneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes false to LayoutInflater so the parent only supplies layout params, then attaches by
     * hand when asked; parent must be non-null whenever attachToParent is true, because addView is
     * called on it.
     */
    public static BindPhoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bind_phone, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static BindPhoneBinding bind(View rootView) {
        // id always holds the id being looked up, so a throw reports the first missing view in
        // this order; for example, if tv_send_code and et_code are both absent, the message names
        // tv_send_code.
        int id = 0;
        id = R.id.btn_bind_other;
        Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (secondaryButton == null) throw missing(rootView, id);
        id = R.id.tv_send_code;
        TextView sendCodeText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (sendCodeText == null) throw missing(rootView, id);
        id = R.id.btn_bind_submit;
        Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (submitButton == null) throw missing(rootView, id);
        id = R.id.et_code;
        EditText codeEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (codeEdit == null) throw missing(rootView, id);
        id = R.id.et_bind_input;
        EditText inputEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (inputEdit == null) throw missing(rootView, id);
        id = R.id.et_phone;
        EditText phoneEdit = (EditText) ViewBindings.findChildViewById(rootView, id);
        if (phoneEdit == null) throw missing(rootView, id);
        // Required only so the layout must contain it; like ll_sms and the toolbar include below,
        // the result is not stored in the binding.
        id = R.id.iv_logo;
        ImageView _iv_logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (_iv_logo == null) throw missing(rootView, id);
        id = R.id.ll_sms;
        LinearLayout _ll_sms = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (_ll_sms == null) throw missing(rootView, id);
        id = R.id.toolbar_include;
        View _toolbar_include = ViewBindings.findChildViewById(rootView, id);
        if (_toolbar_include == null) throw missing(rootView, id);
        id = R.id.tv_bind_tip;
        TextView tipText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tipText == null) throw missing(rootView, id);
        id = R.id.tv_title;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) throw missing(rootView, id);
        // The cast throws ClassCastException if the layout root is not a FrameLayout. The argument
        // order must match the constructor, since the three EditTexts share a type and a swap
        // would compile.
        return new BindPhoneBinding((FrameLayout) rootView, secondaryButton, sendCodeText, submitButton, codeEdit, inputEdit, phoneEdit, tipText, titleText);
    }

    /**
     * Returns the exception for the caller to throw, with the id's full resource name in the
     * message so the log shows which view was missing.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
