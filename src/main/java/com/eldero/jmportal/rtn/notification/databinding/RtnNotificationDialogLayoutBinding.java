/*
 * Inflates the notification dialog's layout and keeps its FrameLayout root with the content_wrap
 * LinearLayout. Both inflate paths end in bind, so a binding is only made once both views are
 * found.
 */
package com.eldero.jmportal.rtn.notification.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.eldero.jmportal.rtn.notification.R;

public final class RtnNotificationDialogLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final LinearLayout contentWrap;

    private RtnNotificationDialogLayoutBinding(FrameLayout rootView, LinearLayout contentWrap) {
        this.rootView = rootView;
        this.contentWrap = contentWrap;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RtnNotificationDialogLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RtnNotificationDialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent is passed only for layout params; attaching here would make inflate return the
        // parent rather than the layout root.
        View root = inflater.inflate(R.layout.rtn_notification_dialog_layout, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static RtnNotificationDialogLayoutBinding bind(View rootView) {
        LinearLayout contentWrap = rootView.findViewById(R.id.content_wrap);
        if (contentWrap == null) {
            // Fails at once, naming the missing id, instead of handing out a binding with a null
            // child.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.content_wrap));
        }
        // The cast needs the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException.
        return new RtnNotificationDialogLayoutBinding((FrameLayout) rootView, contentWrap);
    }
}
