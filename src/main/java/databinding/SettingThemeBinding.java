/*
 * Inflates the theme-setting layout and exposes its save button, two theme cards with their check
 * marks, a preview image, and the title, badge and description texts. inflate creates the tree and
 * passes it to bind. bind looks up all nine children and builds the binding only when every one is
 * present. Unlike the other bindings, lookups use findViewById directly, and error messages carry
 * fixed id names instead of resource names.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.talvaria.jingtong.R;

/** Binding of layout setting_theme (written as the generated binding would be). */
public final class SettingThemeBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final Button saveButton;
    public final ImageView standardCheck;
    public final ImageView vitalityCheck;
    public final TextView description;
    public final FrameLayout standardCard;
    public final FrameLayout vitalityCard;
    public final ImageView previewImage;
    public final TextView badge;
    public final TextView title;

    /**
     * The constructor accepts whatever it is given without null checks. Only bind guarantees that
     * every field is non-null.
     */
    public SettingThemeBinding(RelativeLayout rootView, Button saveButton, ImageView standardCheck, ImageView vitalityCheck, TextView description, FrameLayout standardCard, FrameLayout vitalityCard, ImageView previewImage, TextView badge, TextView title) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.standardCheck = standardCheck;
        this.vitalityCheck = vitalityCheck;
        this.description = description;
        this.standardCard = standardCard;
        this.vitalityCard = vitalityCard;
        this.previewImage = previewImage;
        this.badge = badge;
        this.title = title;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * There is no single-argument overload here, so callers pass parent and attachToParent
     * explicitly. Inflation is always unattached and then added by hand, so parent must be
     * non-null when attachToParent is true.
     */
    public static SettingThemeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.setting_theme, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Lookups run from the save button through to the title. The first id not found throws, naming
     * that id in fixed text, so a layout missing both theme_badge and theme_title reports
     * theme_badge.
     */
    public static SettingThemeBinding bind(View rootView) {
        Button saveButton = rootView.findViewById(R.id.save_button);
        if (saveButton == null) throw new NullPointerException("Missing required view with ID: save_button");
        ImageView standardCheck = rootView.findViewById(R.id.theme_standard_check);
        if (standardCheck == null) throw new NullPointerException("Missing required view with ID: theme_standard_check");
        ImageView vitalityCheck = rootView.findViewById(R.id.theme_vitality_check);
        if (vitalityCheck == null) throw new NullPointerException("Missing required view with ID: theme_vitality_check");
        TextView description = rootView.findViewById(R.id.theme_description);
        if (description == null) throw new NullPointerException("Missing required view with ID: theme_description");
        FrameLayout standardCard = rootView.findViewById(R.id.theme_standard_card);
        if (standardCard == null) throw new NullPointerException("Missing required view with ID: theme_standard_card");
        FrameLayout vitalityCard = rootView.findViewById(R.id.theme_vitality_card);
        if (vitalityCard == null) throw new NullPointerException("Missing required view with ID: theme_vitality_card");
        ImageView previewImage = rootView.findViewById(R.id.theme_preview);
        if (previewImage == null) throw new NullPointerException("Missing required view with ID: theme_preview");
        TextView badge = rootView.findViewById(R.id.theme_badge);
        if (badge == null) throw new NullPointerException("Missing required view with ID: theme_badge");
        TextView title = rootView.findViewById(R.id.theme_title);
        if (title == null) throw new NullPointerException("Missing required view with ID: theme_title");
        // The cast requires the layout root to be a RelativeLayout, or it throws
        // ClassCastException.
        return new SettingThemeBinding((RelativeLayout) rootView, saveButton, standardCheck, vitalityCheck, description, standardCard, vitalityCard, previewImage, badge, title);
    }
}
