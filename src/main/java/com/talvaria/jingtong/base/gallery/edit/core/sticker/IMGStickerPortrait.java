/*
 * Contract for a sticker that can be shown or dismissed, draw itself onto a Canvas and report its
 * frame, with a callback for dismiss and remove events.
 */
package com.talvaria.jingtong.base.gallery.edit.core.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface IMGStickerPortrait {
    boolean isShowing();

    boolean dismiss();

    void drawSticker(Canvas canvas);

    RectF getFrame();

    interface Callback {
        void onDismiss(IMGSticker sticker);

        boolean onRemove(IMGSticker sticker);
    }
}
