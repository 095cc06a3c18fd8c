/*
 * Maps the activity_setting_personalize layout to typed fields: inflate creates the tree, and bind
 * looks up three views by id and builds the binding. The title bar is not an included binding
 * found by id but a TitleBarBinding made in bind from the tip TextView.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;

import binding.TitleBarBinding;

/** Binding of layout activity_setting_personalize (written as the generated binding would be). */
public final class ActivitySettingPersonalizeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TitleBarBinding titleBar;
    public final LinearLayout contentLayout;
    public final LinearLayout switchLayout;

    public ActivitySettingPersonalizeBinding(LinearLayout rootView, TitleBarBinding titleBar, LinearLayout contentLayout, LinearLayout switchLayout) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.contentLayout = contentLayout;
        this.switchLayout = switchLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parent only supplies layout params to inflate; attaching is done with addView, which
     * needs a non-null parent when attachToParent is true.
     */
    public static ActivitySettingPersonalizeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_setting_personalize, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ActivitySettingPersonalizeBinding bind(View rootView) {
        // The one TextView setting_tip_text is passed twice to TitleBarBinding, together with the
        // number 19; ActivitySettingSecurityBinding builds its title bar the same way from the
        // same id.
        TextView title = rootView.findViewById(R.id.setting_tip_text);
        if (title == null) throw new NullPointerException("Missing required view with ID: setting_tip_text");
        LinearLayout contentLayout = rootView.findViewById(R.id.setting_personalize_content);
        if (contentLayout == null) throw new NullPointerException("Missing required view with ID: setting_personalize_content");
        LinearLayout switchLayout = rootView.findViewById(R.id.setting_personalize_switch);
        if (switchLayout == null) throw new NullPointerException("Missing required view with ID: setting_personalize_switch");
        // The root must be a LinearLayout, or this cast throws.
        return new ActivitySettingPersonalizeBinding((LinearLayout) rootView, new TitleBarBinding(19, title, title), contentLayout, switchLayout);
    }
}
