/*
 * View binding for the picture dialog layout. inflate builds the views and passes the root to
 * bind, which finds the picture and close ImageViews by id and keeps them in final fields; getRoot
 * returns the LinearLayout root. If either id is absent, bind fails at once with a
 * NullPointerException naming the resource.
 */
package com.eldero.android.jms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eldero.android.jms.R;

/** View binding for layout dh_custom_picture_dialog. */
public final class DhCustomPictureDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView messageCloseIv;
    @NonNull
    public final ImageView messageIv;

    private DhCustomPictureDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView messageCloseIv,
            @NonNull ImageView messageIv) {
        this.rootView = rootView;
        this.messageCloseIv = messageCloseIv;
        this.messageIv = messageIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DhCustomPictureDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DhCustomPictureDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout params here; it receives the root in the
        // next step only when attachToParent is true.
        View root = inflater.inflate(R.layout.dh_custom_picture_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DhCustomPictureDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each null lookup breaks out of this block to the throw below, with id still set to the
        // view that was missing.
        missingId:
        {
            id = R.id.message_close_iv;
            ImageView messageCloseIv = rootView.findViewById(id);
            if (messageCloseIv == null) {
                break missingId;
            }
            id = R.id.message_iv;
            ImageView messageIv = rootView.findViewById(id);
            if (messageIv == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws.
            return new DhCustomPictureDialogBinding((LinearLayout) rootView, messageCloseIv, messageIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
