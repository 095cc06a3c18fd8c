/*
 * View binding for the message dialog layout. inflate builds the views and hands the root to bind,
 * which looks up the title, text, web view and two button views by id and keeps them in final
 * fields. Callers read those fields after inflate or bind returns, and getRoot gives the
 * LinearLayout to set as the dialog's content. A layout missing any of the five ids fails at bind
 * time, not on first use.
 */
package com.eldero.android.jms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.eldero.android.jms.R;

/** View binding for layout dh_custom_message_dialog. */
public final class DhCustomMessageDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView dialogNegativeBtn;
    @NonNull
    public final TextView dialogPositiveBtn;
    @NonNull
    public final TextView dialogText;
    @NonNull
    public final TextView dialogTilteTv;
    @NonNull
    public final WebView dialogWebview;

    private DhCustomMessageDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogNegativeBtn,
            @NonNull TextView dialogPositiveBtn, @NonNull TextView dialogText, @NonNull TextView dialogTilteTv,
            @NonNull WebView dialogWebview) {
        this.rootView = rootView;
        this.dialogNegativeBtn = dialogNegativeBtn;
        this.dialogPositiveBtn = dialogPositiveBtn;
        this.dialogText = dialogText;
        this.dialogTilteTv = dialogTilteTv;
        this.dialogWebview = dialogWebview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DhCustomMessageDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout's root-level layout_ attributes are not applied, because
        // LayoutInflater needs a parent to build layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DhCustomMessageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated with attachToParent false, so the parent only supplies layout
        // params. The root is added by hand in the next step, and bind always receives the
        // layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.dh_custom_message_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DhCustomMessageDialogBinding bind(@NonNull View rootView) {
        // Holds the id of the latest lookup, so after a break it names the view that was not
        // found.
        int id;
        missingId:
        {
            id = R.id.dialog_negative_btn;
            TextView dialogNegativeBtn = rootView.findViewById(id);
            if (dialogNegativeBtn == null) {
                break missingId;
            }
            id = R.id.dialog_positive_btn;
            TextView dialogPositiveBtn = rootView.findViewById(id);
            if (dialogPositiveBtn == null) {
                break missingId;
            }
            id = R.id.dialog_text;
            TextView dialogText = rootView.findViewById(id);
            if (dialogText == null) {
                break missingId;
            }
            id = R.id.dialog_tilte_tv;
            TextView dialogTilteTv = rootView.findViewById(id);
            if (dialogTilteTv == null) {
                break missingId;
            }
            id = R.id.dialog_webview;
            WebView dialogWebview = rootView.findViewById(id);
            if (dialogWebview == null) {
                break missingId;
            }
            // Reached only when all five lookups succeeded; the cast requires the layout's root to
            // be a LinearLayout.
            return new DhCustomMessageDialogBinding((LinearLayout) rootView, dialogNegativeBtn, dialogPositiveBtn,
                    dialogText, dialogTilteTv, dialogWebview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
