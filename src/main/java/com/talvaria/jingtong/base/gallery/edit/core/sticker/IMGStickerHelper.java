/*
 * Keeps one sticker view's selected state. show and dismiss flip the showing flag, redraw the view
 * and report whether anything changed, and dismiss also tells the callback. onRemove asks the
 * given callback to remove the sticker.
 */
package com.talvaria.jingtong.base.gallery.edit.core.sticker;

import android.view.View;

/** A sticker's selection: shown (framed, editable) or not; removal goes through the callback. */
public class IMGStickerHelper {
    public final View view;
    public IMGStickerPortrait.Callback callback;
    public boolean showing;

    public IMGStickerHelper(View view) {
        this.view = view;
    }

    public boolean show() {
        if (showing) {
            return false;
        }
        showing = true;
        view.invalidate();
        return true;
    }

    public boolean dismiss() {
        if (!showing) {
            return false;
        }
        showing = false;
        view.invalidate();
        if (callback != null) {
            callback.onDismiss((IMGSticker) view);
        }
        return true;
    }

    /**
     * Uses the callback passed in, not the field, and gives false when that callback is null.
     */
    public boolean onRemove(IMGStickerPortrait.Callback callback) {
        return callback != null && callback.onRemove((IMGSticker) view);
    }
}
