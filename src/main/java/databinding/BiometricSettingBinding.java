/*
 * Wraps the views of the activity_biometric_setting layout: a RelativeLayout root holding a
 * confirm button, two CardView sections and three SwitchButton toggles. Callers go through an
 * inflate overload or call bind on an inflated view. bind finds each child by id in order and
 * throws a NullPointerException naming the first one missing. The biometric image and the title
 * include are looked up only to require that they exist; they are not kept as fields.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import com.suke.widget.SwitchButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

/** Binding of layout/activity_biometric_setting.xml (turning fingerprint, face and gesture login on and off). */
public final class BiometricSettingBinding implements ViewBinding {
    /**
     * The inflated root; bind casts it, so a layout whose root is not a RelativeLayout fails there
     * with ClassCastException.
     */
    public final RelativeLayout rootView;
    public final Button btnConfirm;
    public final CardView cvOther;
    public final CardView cvBiometric;
    /**
     * sbFace, sbFingerprint and sbGesture come from sb_face, sb_fingerprint and sb_gesture; bind
     * casts each to SwitchButton, so the layout must declare that widget at all three ids.
     */
    public final SwitchButton sbFace;
    public final SwitchButton sbFingerprint;
    public final SwitchButton sbGesture;

    /**
     * Stores the views as given, without checks; bind is the path that guarantees none of them is
     * null.
     */
    public BiometricSettingBinding(RelativeLayout rootView, Button btnConfirm, CardView cvOther, CardView cvBiometric, SwitchButton sbFace, SwitchButton sbFingerprint, SwitchButton sbGesture) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.cvOther = cvOther;
        this.cvBiometric = cvBiometric;
        this.sbFace = sbFace;
        this.sbFingerprint = sbFingerprint;
        this.sbGesture = sbGesture;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static BiometricSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params while inflating, and the root is added to it
     * afterwards only if asked; parent must be non-null whenever attachToParent is true.
     */
    public static BiometricSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.talvaria.jingtong.R.layout.activity_biometric_setting, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static BiometricSettingBinding bind(View rootView) {
        // Each step sets id before searching, so missing reports exactly the view whose lookup
        // failed. findChildViewById returns null for a root that is not a ViewGroup, which makes
        // the first lookup throw.
        int id = 0;
        id = com.talvaria.jingtong.R.id.btn_confirm;
        Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnConfirm == null) throw missing(rootView, id);
        // Looked up only to require it; the result is dropped, as is the include_title view below.
        id = com.talvaria.jingtong.R.id.iv_biometric;
        ImageView _iv_biometric = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (_iv_biometric == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.cv_other;
        CardView cvOther = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cvOther == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.cv_biometric;
        CardView cvBiometric = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cvBiometric == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.sb_face;
        SwitchButton sbFace = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
        if (sbFace == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.sb_fingerprint;
        SwitchButton sbFingerprint = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
        if (sbFingerprint == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.sb_gesture;
        SwitchButton sbGesture = (SwitchButton) ViewBindings.findChildViewById(rootView, id);
        if (sbGesture == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.include_title;
        View _include_title = ViewBindings.findChildViewById(rootView, id);
        if (_include_title == null) throw missing(rootView, id);
        // The argument order matches the constructor parameters. The two CardViews share a type,
        // as do the three switches, so a swap would compile and bind the wrong view.
        return new BiometricSettingBinding((RelativeLayout) rootView, btnConfirm, cvOther, cvBiometric, sbFace, sbFingerprint, sbGesture);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
