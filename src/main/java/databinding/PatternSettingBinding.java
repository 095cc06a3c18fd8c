/*
 * Wraps the gesture-setting layout's root, its reset and confirm buttons, the pattern locker and
 * the message text. The inflate overloads create the tree and pass it to bind. bind verifies six
 * children but keeps only four, so the binding is built only when every required view is present.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jingtong.pattern_locker.PatternLockerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;
import com.talvaria.jingtong.R;

/** Binding of layout/pattern_setting.xml (setting the login gesture). */
public final class PatternSettingBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final Button resetButton;
    public final Button confirmButton;
    public final PatternLockerView patternLockerView;
    public final TextView messageText;

    public PatternSettingBinding(RelativeLayout rootView, Button resetButton, Button confirmButton, PatternLockerView patternLockerView, TextView messageText) {
        this.rootView = rootView;
        this.resetButton = resetButton;
        this.confirmButton = confirmButton;
        this.patternLockerView = patternLockerView;
        this.messageText = messageText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static PatternSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation is always unattached, and the root is then added manually, so parent must not be
     * null when attachToParent is true.
     */
    public static PatternSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pattern_setting, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Checks run in this order: reset, confirm, logo, locker, message, toolbar. Only the first
     * missing id is reported, so a layout lacking both the logo and the toolbar names the logo.
     */
    public static PatternSettingBinding bind(View rootView) {
        int id = 0;
        id = R.id.btn_pattern_reset;
        Button resetButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (resetButton == null) throw missing(rootView, id);
        id = R.id.btn_pattern_confirm;
        Button confirmButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) throw missing(rootView, id);
        // The logo and the toolbar include are only required to exist and are not stored. Removing
        // either from the layout still makes bind throw.
        id = R.id.iv_logo;
        ImageView _iv_logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (_iv_logo == null) throw missing(rootView, id);
        id = R.id.pattern_locker_setting;
        PatternLockerView patternLockerView = (PatternLockerView) ViewBindings.findChildViewById(rootView, id);
        if (patternLockerView == null) throw missing(rootView, id);
        id = R.id.tv_pattern_message;
        TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) throw missing(rootView, id);
        id = R.id.toolbar_include;
        View _toolbar_include = ViewBindings.findChildViewById(rootView, id);
        if (_toolbar_include == null) throw missing(rootView, id);
        // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
        return new PatternSettingBinding((RelativeLayout) rootView, resetButton, confirmButton, patternLockerView, messageText);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
