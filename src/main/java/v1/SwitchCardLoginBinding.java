/*
 * Holds the views of the screen shown when an ID is already bound to another mobile, found once by
 * bind so callers can reach them as fields. Both inflate overloads build the layout and hand its
 * root to bind. bind looks up each required child by ID and throws a NullPointerException naming
 * the first one that is absent, before the constructor stores the results. The root itself must be
 * a LinearLayout, since bind casts it.
 */
package v1;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.talvaria.jingtong.R;

/** Binding of layout/switch_card_login.xml (the ID already bound to another mobile). */
public final class SwitchCardLoginBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button btnFaceBind;
    public final Button btnRelogin;
    public final TextView tvDescription;
    public final TextView tvReminder;
    public final TextView tvCertMobile;

    public SwitchCardLoginBinding(LinearLayout rootView, Button btnFaceBind, Button btnRelogin, TextView tvDescription, TextView tvReminder, TextView tvCertMobile) {
        this.rootView = rootView;
        this.btnFaceBind = btnFaceBind;
        this.btnRelogin = btnRelogin;
        this.tvDescription = tvDescription;
        this.tvReminder = tvReminder;
        this.tvCertMobile = tvCertMobile;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SwitchCardLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SwitchCardLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view by hand afterwards, so the returned
        // root is always the inflated layout rather than the parent, which is what bind expects.
        View root = inflater.inflate(R.layout.switch_card_login, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static SwitchCardLoginBinding bind(View rootView) {
        // The id variable always holds the ID currently being looked up, so missing can name the
        // exact view that failed.
        int id = 0;
        id = R.id.btn_face_bind;
        Button btnFaceBind = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnFaceBind == null) throw missing(rootView, id);
        id = R.id.btn_relogin;
        Button btnRelogin = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnRelogin == null) throw missing(rootView, id);
        id = R.id.toolbar_include;
        // The included toolbar is only checked for presence; no field keeps it.
        View _toolbar_include = ViewBindings.findChildViewById(rootView, id);
        if (_toolbar_include == null) throw missing(rootView, id);
        id = R.id.tv_description;
        TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvDescription == null) throw missing(rootView, id);
        id = R.id.tv_reminder;
        TextView tvReminder = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvReminder == null) throw missing(rootView, id);
        id = R.id.tv_title;
        // The tvCertMobile field is filled from the view whose ID is tv_title.
        TextView tvCertMobile = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvCertMobile == null) throw missing(rootView, id);
        return new SwitchCardLoginBinding((LinearLayout) rootView, btnFaceBind, btnRelogin, tvDescription, tvReminder, tvCertMobile);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
