/*
 * Holds an IMGImage and maps it onto the view with a matrix rebuilt before every draw and touch:
 * the crop's kept part normally, the whole picture in CLIP. Touches go back through the inverse
 * into picture coordinates, so strokes and the crop window live in picture space whatever the
 * view's size. Strokes become IMGPath objects that are stored on release; crop drags move
 * image.clipWindow, and confirm commits them through doClip. Text stickers are child views
 * recorded in the image's history, so undo and redo add or remove them along with strokes and
 * crops.
 */
package com.talvaria.jingtong.base.gallery.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.talvaria.jingtong.base.gallery.edit.core.IMGImage;
import com.talvaria.jingtong.base.gallery.edit.core.IMGPath;
import com.talvaria.jingtong.base.gallery.edit.core.sticker.IMGSticker;
import com.talvaria.jingtong.base.gallery.edit.core.sticker.IMGStickerPortrait;

import editmodel.EditMode;
import editmodel.TextItem;

/**
 * The picture editor's canvas. The picture (the kept part; the whole picture while cropping) is
 * fitted into the view. In DOODLE and MOSAIC a finger draws a stroke; in CLIP it drags the edges
 * or corners of the crop window. Text stickers are child views over the picture. Every edit can be
 * undone and redone; renderBitmap draws the kept part with its strokes and stickers at the
 * picture's own scale.
 */
public class IMGView extends FrameLayout implements IMGStickerPortrait.Callback {
    public final IMGImage image = new IMGImage();
    public EditMode mode = EditMode.NONE;
    /**
     * The mode that confirm returns to; it is only set when CLIP is entered from another mode.
     */
    public EditMode previousMode = EditMode.NONE;
    public int penColor = Color.RED;
    /**
     * matrix maps picture coordinates to view coordinates and inverse the reverse; updateMatrix
     * rebuilds both before use.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stroke under the finger: drawn live by drawing(), but only handed to the image when the
     * finger lifts.
     */
    private IMGPath drawing;
    /**
     * Edge bits set by edgesNear at touch down; 0 means a CLIP drag moves nothing.
     */
    private int dragEdges;
    private float lastX;
    private float lastY;

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        clipPaint.setStyle(Paint.Style.STROKE);
        clipPaint.setColor(Color.WHITE);
        clipPaint.setStrokeWidth(dp(2));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setBitmap(bitmap);
        invalidate();
    }

    public EditMode getMode() {
        return mode;
    }

    /** Entering CLIP remembers the mode it leaves (to return to) and opens the window on the kept part. */
    public void setMode(EditMode mode) {
        // Setting CLIP while already in CLIP keeps previousMode, so confirm never returns to CLIP
        // itself.
        if (mode == EditMode.CLIP && this.mode != EditMode.CLIP) {
            previousMode = this.mode;
            image.clipWindow.set(image.clipFrame);
        }
        this.mode = mode;
        dismissStickers();
        invalidate();
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    /** Applies the crop window and leaves CLIP for the mode used before it. */
    public void confirm() {
        if (mode == EditMode.CLIP) {
            // doClip resets the window and returns false when the crop is empty or unchanged; the
            // mode is restored in either case.
            image.doClip();
            mode = previousMode;
        }
        invalidate();
    }

    public void onClipReset() {
        invalidate();
    }

    public void addText(TextItem textItem) {
        IMGStickerTextView sticker = new IMGStickerTextView(getContext(), null, 0);
        sticker.setText(textItem);
        sticker.stickerHelper.callback = this;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        addView(sticker, params);
        // The sticker view itself is the history entry; IMGImage.undo only moves it to undone, and
        // undo below removes the view.
        image.record(sticker);
        invalidate();
    }

    public void undo() {
        Object edit = image.undo();
        // Stickers come back from the history as Views; strokes and crops have already been taken
        // back inside IMGImage.
        if (edit instanceof View) {
            removeView((View) edit);
        }
        invalidate();
    }

    public void redo() {
        Object edit = image.redo();
        // The parent check keeps addView from throwing when the sticker is still attached.
        if (edit instanceof View && ((View) edit).getParent() == null) {
            addView((View) edit);
        }
        invalidate();
    }

    @Override
    public void onDismiss(IMGSticker sticker) {
        invalidate();
    }

    @Override
    public boolean onRemove(IMGSticker sticker) {
        removeView((View) sticker);
        // Once the sticker is out of the history, a later undo passes by it.
        image.history.remove(sticker);
        invalidate();
        return true;
    }

    private void dismissStickers() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof IMGSticker) {
                ((IMGSticker) getChildAt(i)).dismiss();
            }
        }
    }

    /** Fits the shown part (the whole picture while cropping) into the view. */
    private void updateMatrix() {
        // In CLIP the whole picture is shown, so the window can grow back beyond the current crop.
        RectF shown = mode == EditMode.CLIP ? image.frame : image.clipFrame;
        matrix.reset();
        // An empty shown part or a view not yet laid out leaves both matrices as identity, so no
        // scale is derived from a zero size.
        if (shown.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            inverse.reset();
            return;
        }
        // CENTER keeps the aspect ratio and centres the part. For example, a 1000x500 part in a
        // 500x500 view scales by 0.5 to 500x250 and sits 125 px down.
        matrix.setRectToRect(shown, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image.image == null) {
            return;
        }
        updateMatrix();
        canvas.save();
        canvas.concat(matrix);
        if (mode != EditMode.CLIP) {
            // Outside CLIP, anything beyond the kept part, whether picture or strokes, is clipped
            // away.
            canvas.clipRect(image.clipFrame);
        }
        image.draw(canvas);
        // The stroke in progress is drawn after the stored ones, so it shows on top.
        drawing(canvas);
        if (mode == EditMode.CLIP) {
            Paint shade = new Paint();
            shade.setColor(0x99000000);
            RectF w = image.clipWindow;
            RectF f = image.frame;
            // Four shades cover above, below, left and right of the window without overlapping, so
            // the darkening is even.
            canvas.drawRect(f.left, f.top, f.right, w.top, shade);
            canvas.drawRect(f.left, w.bottom, f.right, f.bottom, shade);
            canvas.drawRect(f.left, w.top, w.left, w.bottom, shade);
            canvas.drawRect(w.right, w.top, f.right, w.bottom, shade);
            canvas.drawRect(w, clipPaint);
        }
        canvas.restore();
    }

    private void drawing(Canvas canvas) {
        if (drawing != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            if (drawing.mode == EditMode.MOSAIC) {
                paint.setShader(new BitmapShader(image.mosaic(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            } else {
                paint.setColor(drawing.color);
            }
            paint.setStrokeWidth(drawing.width);
            canvas.drawPath(drawing.path, paint);
        }
    }

    private float[] toImage(float x, float y) {
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image.image == null || mode == EditMode.NONE) {
            return super.onTouchEvent(event);
        }
        updateMatrix();
        float[] p = toImage(event.getX(), event.getY());
        // The length in picture units of one view pixel, so the dp sizes below stay constant on
        // screen whatever the fit. For example, at a fit of 0.5 it is 2, and a 4 dp pen at density
        // 2 is 8 px on screen and 16 picture units wide.
        float scale = inverse.mapRadius(1f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == EditMode.CLIP) {
                    // A touch within 24 dp of an edge grabs that edge; near a corner two bits are
                    // set, and far from every edge none, so the drag does nothing.
                    dragEdges = edgesNear(p[0], p[1], dp(24) * scale);
                } else {
                    float width = (mode == EditMode.MOSAIC ? dp(24) : dp(4)) * scale;
                    drawing = new IMGPath(mode, penColor, width);
                    drawing.path.moveTo(p[0], p[1]);
                }
                lastX = p[0];
                lastY = p[1];
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == EditMode.CLIP) {
                    // The deltas are in picture units, since p and lastX/lastY both come through
                    // the inverse.
                    moveEdges(p[0] - lastX, p[1] - lastY, dp(48) * scale);
                } else if (drawing != null) {
                    drawing.path.lineTo(p[0], p[1]);
                }
                lastX = p[0];
                lastY = p[1];
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled touch still keeps the stroke drawn so far.
            case MotionEvent.ACTION_CANCEL:
                if (drawing != null) {
                    // A touch without a move leaves only a moveTo, which Path.isEmpty counts as
                    // empty, so a tap adds no stroke.
                    if (!drawing.path.isEmpty()) {
                        image.addPath(drawing);
                    }
                    drawing = null;
                }
                dragEdges = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Bits 1 left, 2 top, 4 right, 8 bottom: the crop window's edges within reach of (x, y). */
    private int edgesNear(float x, float y, float reach) {
        RectF w = image.clipWindow;
        int edges = 0;
        boolean inY = y > w.top - reach && y < w.bottom + reach;
        boolean inX = x > w.left - reach && x < w.right + reach;
        // inY and inX limit each edge to its own span plus reach. Example: with a window whose
        // left and top are 100, bottom 300 and reach 24, a touch at (110, 120) hits left and top,
        // giving 1|2 = 3.
        if (inY && Math.abs(x - w.left) < reach) edges |= 1;
        if (inX && Math.abs(y - w.top) < reach) edges |= 2;
        if (inY && Math.abs(x - w.right) < reach) edges |= 4;
        if (inX && Math.abs(y - w.bottom) < reach) edges |= 8;
        return edges;
    }

    /** Moves the dragged edges, keeping the window inside the picture and at least min wide and high. */
    private void moveEdges(float dx, float dy, float min) {
        RectF w = image.clipWindow;
        RectF f = image.frame;
        // min is capped at the picture's shorter side, or the clamp bounds would cross on a small
        // picture.
        min = Math.min(min, Math.min(f.width(), f.height()));
        // Left and top are clamped before right and bottom read them, so opposite edges stay at
        // least min apart. For example, with right at 400 and min 48, dragging left to 380 stops
        // at 352.
        if ((dragEdges & 1) != 0) w.left = clamp(w.left + dx, f.left, w.right - min);
        if ((dragEdges & 2) != 0) w.top = clamp(w.top + dy, f.top, w.bottom - min);
        if ((dragEdges & 4) != 0) w.right = clamp(w.right + dx, w.left + min, f.right);
        if ((dragEdges & 8) != 0) w.bottom = clamp(w.bottom + dy, w.top + min, f.bottom);
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }

    /** The kept part at the picture's scale, with its strokes and stickers. */
    public Bitmap renderBitmap() {
        if (image.image == null) {
            return null;
        }
        dismissStickers();
        RectF kept = image.clipFrame;
        // The kept part is a picture-space rectangle, so the output keeps the picture's own
        // resolution, rounded to whole pixels.
        Bitmap out = Bitmap.createBitmap(Math.round(kept.width()), Math.round(kept.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Shifts the drawing so the kept part's top-left corner lands at the bitmap's origin.
        canvas.translate(-kept.left, -kept.top);
        image.draw(canvas);
        EditMode shownMode = mode;
        // The matrix is rebuilt as outside CLIP, so sticker frames map against the kept part even
        // while cropping; the real mode is put back at once.
        mode = EditMode.NONE;
        updateMatrix();
        mode = shownMode;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children that are not stickers, or not yet laid out, are skipped; a zero width would
            // also divide by zero in the scale below.
            if (!(child instanceof IMGSticker) || child.getWidth() == 0) {
                continue;
            }
            RectF frame = ((IMGSticker) child).getFrame();
            // The sticker's view-space frame becomes picture coordinates; the translate and scale
            // then make the content, drawn at its view size, fill that rectangle.
            inverse.mapRect(frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            canvas.scale(frame.width() / child.getWidth(), frame.height() / child.getHeight());
            ((IMGSticker) child).drawSticker(canvas);
            canvas.restore();
        }
        // Restores the matrix for the mode actually in use.
        updateMatrix();
        return out;
    }
}
