package com.github.gzuliyujiang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for gzuliyujiang's AndroidPicker ModalDialog (not served by Maven Central): a dialog with
 * a cancel/confirm bar above the body view the subclass builds in {@link #g()}; confirm calls
 * {@link #h()} and then dismisses.
 */
public abstract class ModalDialog extends Dialog {
    /** The activity the dialog belongs to. */
    protected Activity a;
    /** The bar's buttons. */
    public TextView cancelView;
    public TextView okView;

    public ModalDialog(Activity activity) {
        super(activity);
        this.a = activity;
    }

    /** Builds the body view. */
    public abstract View g();

    /** The confirm button was pressed. */
    public abstract void h();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(a);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = new TextView(a);
        cancelView.setText("取消");
        cancelView.setOnClickListener(v -> dismiss());
        okView = new TextView(a);
        okView.setText("确定");
        okView.setOnClickListener(v -> {
            h();
            dismiss();
        });
        bar.addView(cancelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(okView);
        root.addView(bar);
        root.addView(g());
        setContentView(root);
    }
}
