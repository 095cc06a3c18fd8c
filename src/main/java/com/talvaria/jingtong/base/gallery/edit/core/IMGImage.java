package com.talvaria.jingtong.base.gallery.edit.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;

import editmodel.EditMode;

/**
 * The picture being edited, in its own coordinates: frame is the whole picture, clipFrame the part
 * kept (the crop), clipWindow the crop window while cropping. Strokes are kept per kind (doodle,
 * mosaic); history lists every edit in order (a stroke, a sticker, or a crop as a Clip) and undone
 * the edits that may be redone.
 */
public class IMGImage {
    /** Mosaic cells are this many times smaller than the picture's longer side. */
    public static final int MOSAIC_CELLS = 48;

    public Bitmap image;
    public Bitmap mosaicImage;
    public final RectF frame = new RectF();
    public final RectF clipFrame = new RectF();
    public final RectF clipWindow = new RectF();
    public final ArrayList<IMGPath> doodlePaths = new ArrayList<>();
    public final ArrayList<IMGPath> mosaicPaths = new ArrayList<>();
    public final ArrayList<Object> history = new ArrayList<>();
    public final ArrayList<Object> undone = new ArrayList<>();

    /** A crop: the kept part before and after it. */
    public static final class Clip {
        public final RectF before;
        public final RectF after;

        Clip(RectF before, RectF after) {
            this.before = before;
            this.after = after;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        image = bitmap;
        mosaicImage = null;
        frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        clipFrame.set(frame);
        clipWindow.set(frame);
        doodlePaths.clear();
        mosaicPaths.clear();
        history.clear();
        undone.clear();
    }

    /** A new edit: it joins the history and nothing undone can be redone any more. */
    public void record(Object edit) {
        history.add(edit);
        undone.clear();
    }

    public void addPath(IMGPath path) {
        (path.mode == EditMode.MOSAIC ? mosaicPaths : doodlePaths).add(path);
        record(path);
    }

    /** The crop window starts again from the part kept now. */
    public void resetClip(float scrollX, float scrollY) {
        clipWindow.set(clipFrame);
    }

    /** Keeps what is inside the crop window (within the picture); false when nothing changes. */
    public boolean doClip() {
        RectF after = new RectF(clipWindow);
        if (!after.intersect(frame) || after.width() < 1 || after.height() < 1 || after.equals(clipFrame)) {
            clipWindow.set(clipFrame);
            return false;
        }
        record(new Clip(new RectF(clipFrame), after));
        clipFrame.set(after);
        clipWindow.set(after);
        return true;
    }

    /** Takes the last edit back (a stroke already deleted is passed over); null when none is left. */
    public Object undo() {
        while (!history.isEmpty()) {
            Object edit = history.remove(history.size() - 1);
            if (edit instanceof IMGPath) {
                IMGPath path = (IMGPath) edit;
                if (!(path.mode == EditMode.MOSAIC ? mosaicPaths : doodlePaths).remove(path)) {
                    continue;
                }
            } else if (edit instanceof Clip) {
                clipFrame.set(((Clip) edit).before);
                clipWindow.set(clipFrame);
            }
            undone.add(edit);
            return edit;
        }
        return null;
    }

    /** Makes the last undone edit again; null when none is left. */
    public Object redo() {
        if (undone.isEmpty()) {
            return null;
        }
        Object edit = undone.remove(undone.size() - 1);
        if (edit instanceof IMGPath) {
            IMGPath path = (IMGPath) edit;
            (path.mode == EditMode.MOSAIC ? mosaicPaths : doodlePaths).add(path);
        } else if (edit instanceof Clip) {
            clipFrame.set(((Clip) edit).after);
            clipWindow.set(clipFrame);
        }
        history.add(edit);
        return edit;
    }

    /** Draws the picture with its mosaic and doodle strokes (picture coordinates). */
    public void draw(Canvas canvas) {
        if (image == null) {
            return;
        }
        canvas.drawBitmap(image, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (!mosaicPaths.isEmpty()) {
            paint.setShader(new BitmapShader(mosaic(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            for (IMGPath path : mosaicPaths) {
                paint.setStrokeWidth(path.width);
                canvas.drawPath(path.path, paint);
            }
            paint.setShader(null);
        }
        for (IMGPath path : doodlePaths) {
            paint.setColor(path.color);
            paint.setStrokeWidth(path.width);
            canvas.drawPath(path.path, paint);
        }
    }

    /** The picture in coarse cells, at full size. */
    public Bitmap mosaic() {
        if (mosaicImage == null) {
            int cell = Math.max(1, Math.max(image.getWidth(), image.getHeight()) / MOSAIC_CELLS);
            Bitmap small = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / cell), Math.max(1, image.getHeight() / cell), false);
            mosaicImage = Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), false);
        }
        return mosaicImage;
    }
}
