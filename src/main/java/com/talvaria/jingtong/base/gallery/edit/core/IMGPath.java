package com.talvaria.jingtong.base.gallery.edit.core;

import android.graphics.Path;

import editmodel.EditMode;

/** One stroke of the editor, in picture coordinates: a doodle (in its colour) or a mosaic stroke. */
public class IMGPath {
    public final Path path = new Path();
    public final EditMode mode;
    public final int color;
    public final float width;

    public IMGPath(EditMode mode, int color, float width) {
        this.mode = mode;
        this.color = color;
        this.width = width;
    }
}
