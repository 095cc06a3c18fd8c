/*
 * A draggable sticker: init wraps the subclass's content view together with a selection helper.
 * Touches move the view by raw screen deltas once past the touch slop, and a release without a
 * drag counts as a click. The first click selects the sticker through the helper; a click while it
 * is already selected calls onEditRequested, which subclasses override.
 */
package com.talvaria.jingtong.base.gallery.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.talvaria.jingtong.base.gallery.edit.core.sticker.IMGSticker;
import com.talvaria.jingtong.base.gallery.edit.core.sticker.IMGStickerHelper;

/**
 * A sticker laid over the editor's picture: its content view, dragged by touch. A tap selects it;
 * a tap on the selected sticker asks to edit it.
 */
public abstract class IMGStickerView extends FrameLayout implements IMGSticker {
    public IMGStickerHelper stickerHelper;
    public View contentView;
    private float downX;
    private float downY;
    private boolean moved;

    public IMGStickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from the constructor, so createContentView runs before the subclass's own field
     * initialisers have run.
     */
    public void init(Context context) {
        stickerHelper = new IMGStickerHelper(this);
        contentView = createContentView(context);
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // FrameLayout skips onDraw by default; this turns drawing back on for the view.
        setWillNotDraw(false);
    }

    public abstract View createContentView(Context context);

    public void onEditRequested() {
    }

    @Override
    public boolean isShowing() {
        return stickerHelper.showing;
    }

    @Override
    public boolean dismiss() {
        return stickerHelper.dismiss();
    }

    /** Draws the content alone (the picture's output takes no selection frame). */
    @Override
    public void drawSticker(Canvas canvas) {
        contentView.draw(canvas);
    }

    @Override
    public RectF getFrame() {
        return new RectF(getX(), getY(), getX() + getWidth(), getY() + getHeight());
    }

    @Override
    public float getScale() {
        return getScaleX();
    }

    @Override
    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves, which would shift
                // the view-relative getX/getY.
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once moved is set, every later move drags without the slop test. Example: with a
                // slop of 16 px, a finger 10 px away still counts as a tap; at (12, 16), hypot 20,
                // the view jumps by that much and keeps dragging from then on.
                if (moved || Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                    setX(getX() + dx);
                    setY(getY() + dy);
                    // The reference point is reset after each step, so the next delta is relative
                    // to it and not cumulative.
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // show returns false when the sticker is already showing, which turns this tap into an
        // edit request.
        if (!stickerHelper.show()) {
            onEditRequested();
        }
        return true;
    }
}
