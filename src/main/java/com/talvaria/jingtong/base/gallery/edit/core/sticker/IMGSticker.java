/*
 * Joins the sticker contract and the view transform contract into one type.
 */
package com.talvaria.jingtong.base.gallery.edit.core.sticker;

import com.talvaria.jingtong.base.gallery.edit.core.IMGViewPortrait;

public interface IMGSticker extends IMGStickerPortrait, IMGViewPortrait {
}
