/*
 * Text sticker whose content is a padded white TextView filled from a TextItem. An edit request
 * opens one lazily built text edit dialog that starts from the current item. The result comes back
 * through onTextEdited, which removes the sticker when the text is empty and otherwise updates the
 * text and color. Each draw adds a frame background while the sticker helper reports showing and
 * clears it otherwise.
 */
package com.talvaria.jingtong.base.gallery.edit.view;

import editmodel.TextItem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import dialog.IMGTextEditDialog;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.gallery.edit.IMGTextEditDialog$Callback;
import com.talvaria.jingtong.utils.DisplayUtils;
import com.talvaria.jingtong.utils.TextFormatUtils;

public class IMGStickerTextView extends IMGStickerView
        implements IMGTextEditDialog$Callback {
    /**
     * Shared by all instances. -1 marks it unset, and the first init fills it from 8sp.
     */
    public static float defaultTextSize = -1f;
    /**
     * Overwritten with 6dp on every init.
     */
    public static int textPadding = 10;
    public IMGTextEditDialog dialog;
    public TextView textView;
    public TextItem text;

    /**
     * Built on first use and then reused for later edits.
     */
    private IMGTextEditDialog getDialog() {
        if (dialog == null) {
            dialog = new IMGTextEditDialog(getContext(), this);
        }
        return dialog;
    }

    @Override
    public final void init(Context context) {
        // Converting sp to pixels needs display metrics from a Context, so the conversion waits
        // for the first init.
        if (defaultTextSize <= 0) {
            defaultTextSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    8,
                    context.getResources().getDisplayMetrics());
        }
        textPadding = DisplayUtils.dpToPx(context, 6);
        super.init(context);
    }

    @Override
    public final TextView createContentView(Context context) {
        textView = new TextView(context);
        // The size is already in pixels from applyDimension, so COMPLEX_UNIT_PX stops it from
        // being scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        textView.setIncludeFontPadding(false);
        textView.setPadding(textPadding, textPadding, textPadding, textPadding);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    public TextItem getText() {
        return text;
    }

    public void setText(TextItem text) {
        this.text = text;
        // Before the TextView exists, only the item is stored and the view is not updated.
        if (text != null && textView != null) {
            textView.setText(TextFormatUtils.format(text.content));
            textView.setTextColor(this.text.color);
        }
    }

    @Override
    public final void onTextEdited(TextItem text) {
        this.text = text;
        // content is read before any null check, so text must be non-null. Null or empty content
        // removes the sticker through the helper.
        if (TextUtils.isEmpty(text.content)) {
            stickerHelper.onRemove(stickerHelper.callback);
        } else if (this.text != null && textView != null) {
            textView.setText(TextFormatUtils.format(this.text.content));
            textView.setTextColor(this.text.color);
        }
    }

    @Override
    public final void onEditRequested() {
        // Gives the dialog the current item so editing starts from the existing text.
        getDialog().text = text;
        getDialog().show();
    }

    @Override
    public final boolean dismiss() {
        if (textView != null) {
            // Clears the frame at once, then returns whatever the helper reports for the dismiss.
            textView.setBackgroundResource(0);
        }
        return stickerHelper.dismiss();
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // Switches the background on every draw to follow the showing state, so textView must
        // already exist.
        if (stickerHelper.showing) {
            textView.setBackgroundResource(R.drawable.img_sticker_text_frame);
        } else {
            textView.setBackgroundResource(0);
        }
    }

    public IMGStickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
