/*
 * Inflates the maintenance-notice layout and wraps its root and the included content block. The
 * included block must exist, or construction throws. Its text and image children are looked up
 * without checks. The only way in is the inflate factory, since the constructor is private.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.talvaria.jingtong.R;

/** Binding of service_maintain: the maintenance notice's text and picture (layout_content). */
public final class ServiceMaintainBinding implements ViewBinding {
    /** The included layout_content. */
    public static final class Content {
        public final View textView;
        public final View imageView;

        /**
         * Neither lookup is checked, so either field is null when the included layout lacks that
         * id.
         */
        Content(View root) {
            textView = root.findViewById(R.id.text_view);
            imageView = root.findViewById(R.id.image_view);
        }
    }

    public final View rootView;
    public final Content layoutContent;

    private ServiceMaintainBinding(View rootView) {
        this.rootView = rootView;
        View content = rootView.findViewById(R.id.layout_content);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layout_content));
        }
        this.layoutContent = new Content(content);
    }

    /**
     * The root is never attached to parent; parent only supplies layout parameters, so the caller
     * must add getRoot() itself.
     */
    public static ServiceMaintainBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new ServiceMaintainBinding(inflater.inflate(R.layout.service_maintain, parent, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
