/*
 * bind looks up the personal info screen's views under a root that must be a LinearLayout. It
 * binds each of the two included certificate cards with CertInfoBinding, so their inner views are
 * checked as well. The auth-level row, its icon and the included toolbar are only checked for
 * presence and are not kept.
 */
package v1;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.talvaria.jingtong.R;

/** Binding of layout/mine_info.xml (personal info: certificates and auth level). */
public final class MineInfoBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Button btnAddCert;
    /**
     * Two bindings of the same card layout, one for each included card; each refers to its own set
     * of views.
     */
    public final CertInfoBinding currentCert;
    public final CertInfoBinding candidateCert;
    public final ImageView ivMask;
    public final TextView tvAuthLevelDesc;
    public final TextView tvAuthLevel;
    public final TextView tvUpgrade;

    public MineInfoBinding(LinearLayout rootView, Button btnAddCert, CertInfoBinding currentCert, CertInfoBinding candidateCert, ImageView ivMask, TextView tvAuthLevelDesc, TextView tvAuthLevel, TextView tvUpgrade) {
        this.rootView = rootView;
        this.btnAddCert = btnAddCert;
        this.currentCert = currentCert;
        this.candidateCert = candidateCert;
        this.ivMask = ivMask;
        this.tvAuthLevelDesc = tvAuthLevelDesc;
        this.tvAuthLevel = tvAuthLevel;
        this.tvUpgrade = tvUpgrade;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MineInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Same pattern as the card: inflate unattached and add to the parent only on request, so bind
     * gets this layout's root.
     */
    public static MineInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.mine_info, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Unlike in the card, the root is cast only after all lookups, so a missing view is reported
     * before a wrong root type.
     */
    public static MineInfoBinding bind(View rootView) {
        int id = 0;
        id = R.id.btn_add_cert;
        Button btnAddCert = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnAddCert == null) throw missing(rootView, id);
        id = R.id.cert_current;
        View currentCertView = ViewBindings.findChildViewById(rootView, id);
        if (currentCertView == null) throw missing(rootView, id);
        // A view missing inside the card throws from CertInfoBinding.bind and names the card's
        // inner id, not cert_current.
        CertInfoBinding currentCert = CertInfoBinding.bind(currentCertView);
        id = R.id.cert_candidate;
        View candidateCertView = ViewBindings.findChildViewById(rootView, id);
        if (candidateCertView == null) throw missing(rootView, id);
        CertInfoBinding candidateCert = CertInfoBinding.bind(candidateCertView);
        id = R.id.iv_mask;
        ImageView ivMask = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivMask == null) throw missing(rootView, id);
        id = R.id.ll_auth_level;
        // This view and the next two make bind fail when they are absent, but they are not stored.
        LinearLayout _ll_auth_level = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (_ll_auth_level == null) throw missing(rootView, id);
        id = R.id.iv_auth_level;
        ImageView _iv_auth_level = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (_iv_auth_level == null) throw missing(rootView, id);
        id = R.id.toolbar_include;
        // The toolbar include is taken as a plain View; no ToolbarBinding is made for it here.
        View _toolbar_include = ViewBindings.findChildViewById(rootView, id);
        if (_toolbar_include == null) throw missing(rootView, id);
        id = R.id.tv_auth_level_desc;
        TextView tvAuthLevelDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvAuthLevelDesc == null) throw missing(rootView, id);
        id = R.id.tv_auth_level;
        TextView tvAuthLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvAuthLevel == null) throw missing(rootView, id);
        id = R.id.tv_auth_upgrade;
        TextView tvUpgrade = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvUpgrade == null) throw missing(rootView, id);
        // The root is cast here, after every lookup has succeeded.
        return new MineInfoBinding((LinearLayout) rootView, btnAddCert, currentCert, candidateCert, ivMask, tvAuthLevelDesc, tvAuthLevel, tvUpgrade);
    }

    /**
     * A private copy of the same helper as in CertInfoBinding.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
