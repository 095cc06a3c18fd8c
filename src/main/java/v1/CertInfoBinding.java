/*
 * Holds typed references to the views of one certificate card. bind casts the root to a
 * LinearLayout and looks up each child by id in a fixed order. It throws as soon as one is
 * missing, then hands all of them to the constructor. inflate inflates the card layout and binds
 * it. MineInfoBinding creates two of these, each bound from its own included card root.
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

/** Binding of layout/cert_info.xml (one certificate card of the personal info screen). */
public final class CertInfoBinding implements ViewBinding {
    /**
     * The same view as rootLayout, typed once as View and once as the LinearLayout that bind's
     * cast requires.
     */
    public final View rootView;
    public final LinearLayout rootLayout;
    public final TextView certInfoTitle;
    public final TextView currentLabel;
    public final TextView switchButton;
    public final LinearLayout nameRow;
    public final TextView name;
    public final LinearLayout certTypeRow;
    public final TextView certType;
    /**
     * A plain View, so bind looks it up without a cast.
     */
    public final View certDivider;
    public final LinearLayout certNumberRow;
    public final TextView certNumber;
    public final TextView mobileLabel;
    public final TextView mobile;
    public final LinearLayout actionLayout;
    public final TextView mobileAction;
    public final Button upgradeButton;

    /**
     * Takes views that have already been found; only bind checks that they exist.
     */
    public CertInfoBinding(View rootView, LinearLayout rootLayout, TextView certInfoTitle, TextView currentLabel, TextView switchButton, LinearLayout nameRow, TextView name, LinearLayout certTypeRow, TextView certType, View certDivider, LinearLayout certNumberRow, TextView certNumber, TextView mobileLabel, TextView mobile, LinearLayout actionLayout, TextView mobileAction, Button upgradeButton) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.certInfoTitle = certInfoTitle;
        this.currentLabel = currentLabel;
        this.switchButton = switchButton;
        this.nameRow = nameRow;
        this.name = name;
        this.certTypeRow = certTypeRow;
        this.certType = certType;
        this.certDivider = certDivider;
        this.certNumberRow = certNumberRow;
        this.certNumber = certNumber;
        this.mobileLabel = mobileLabel;
        this.mobile = mobile;
        this.actionLayout = actionLayout;
        this.mobileAction = mobileAction;
        this.upgradeButton = upgradeButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * With no parent, the card is not attached and no layout params from a parent are applied.
     */
    public static CertInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached and adds the root itself, so bind always gets the card's own root.
     * Passing attachToParent true requires a non-null parent.
     */
    public static CertInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.talvaria.jingtong.R.layout.cert_info, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static CertInfoBinding bind(View rootView) {
        // Holds the id being looked up so missing can name it; it is reassigned before each
        // lookup.
        int id = 0;
        // The root must be a LinearLayout; any other type fails here with ClassCastException
        // before any lookup.
        LinearLayout rootLayout = (LinearLayout) rootView;
        id = com.talvaria.jingtong.R.id.tv_cert_info_title;
        TextView certInfoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        // Each lookup is checked at once: the first missing id ends bind with a
        // NullPointerException naming it, and later views are not looked up.
        if (certInfoTitle == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.tv_cert_current;
        TextView currentLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (currentLabel == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.tv_cert_switch;
        TextView switchButton = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (switchButton == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.ll_cert_name;
        LinearLayout nameRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (nameRow == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.tv_cert_name;
        TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (name == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.ll_cert_type;
        LinearLayout certTypeRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (certTypeRow == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.tv_cert_type;
        TextView certType = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (certType == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.v_cert_divider;
        // Any View type is accepted for the divider; for the other views a wrong widget type fails
        // at the cast with ClassCastException, not through missing.
        View certDivider = ViewBindings.findChildViewById(rootView, id);
        if (certDivider == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.ll_cert_number;
        LinearLayout certNumberRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (certNumberRow == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.tv_cert_number;
        TextView certNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (certNumber == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.tv_cert_mobile_label;
        TextView mobileLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (mobileLabel == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.tv_cert_mobile;
        TextView mobile = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (mobile == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.ll_cert_action;
        LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (actionLayout == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.tv_cert_mobile_action;
        TextView mobileAction = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (mobileAction == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.btn_cert_upgrade;
        // Must be a Button, unlike switchButton and mobileAction, which are TextViews.
        Button upgradeButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (upgradeButton == null) throw missing(rootView, id);
        // Arguments must follow the constructor's order; same-typed views placed in the wrong slot
        // would still compile.
        return new CertInfoBinding(rootView, rootLayout, certInfoTitle, currentLabel, switchButton, nameRow, name, certTypeRow, certType, certDivider, certNumberRow, certNumber, mobileLabel, mobile, actionLayout, mobileAction, upgradeButton);
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw missing(...) and the
     * compiler sees bind end there. getResourceName gives the package:type/name form, for example
     * ending in id/v_cert_divider.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
