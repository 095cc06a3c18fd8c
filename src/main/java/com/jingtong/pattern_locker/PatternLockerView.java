/*
 * Keeps nine cells laid out in a centred square, plus the ids of the hit cells in hit order.
 * Touches add to that list, onDraw paints the line and then the cells from it, and clearHitState
 * (called directly or through the delayed clearAction) resets it. The cells are rebuilt on every
 * size change, and on first use if still empty. Each cell's isHit matches whether its id is in the
 * list. Painting is passed to three swappable painters, which the constructor sets to defaults
 * sharing one style.
 */
package com.jingtong.pattern_locker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import locker.DefaultLockerNormalCellView;
import pattern.LinkedLineView;

/**
 * A 3x3 gesture pad the user draws on: touching and moving over the cells hits them in order
 * (each at most once), lifting ends the drawing. The listener hears the start, each change, the
 * end (with the hit cells' indexes, 0..8 row by row) and the clearing. With auto clean on (the
 * default) the drawing is cleared a moment after it ends; updateStatus(true) shows it as wrong.
 */
public class PatternLockerView extends View {
    /** How long a finished drawing stays before auto clean clears it (ms). */
    public static final long FREEZE_DURATION = 500L;

    private INormalCellView normalCellView;
    private IHitCellView hitCellView;
    private ILockerLinkedLineView linkedLineView;
    private OnPatternChangedListener listener;
    private boolean enableAutoClean = true;
    private boolean isError;
    private boolean drawing;
    private float endX;
    private float endY;
    private final List<CellBean> cells = new ArrayList<>();
    private final List<Integer> hitIndexList = new ArrayList<>();
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel a pending clear by
     * identity.
     */
    private final Runnable clearAction = this::clearHitState;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The line width equals the density, i.e. 1 dp in pixels: 3.0 on a density-3 screen.
        CellStyle style = new CellStyle(0xFFDDDDDD, 0xFFFFFFFF, 0xFF2F80ED, 0xFFF04848, density);
        normalCellView = new DefaultLockerNormalCellView(style);
        hitCellView = new DefaultLockerHitCellView(style);
        linkedLineView = new LinkedLineView(style);
    }

    public INormalCellView getNormalCellView() {
        return normalCellView;
    }

    public void setNormalCellView(INormalCellView normalCellView) {
        this.normalCellView = normalCellView;
        invalidate();
    }

    /** Null draws hit cells as normal ones. */
    public void setHitCellView(IHitCellView hitCellView) {
        this.hitCellView = hitCellView;
        invalidate();
    }

    /** Null draws no line. */
    public void setLinkedLineView(ILockerLinkedLineView linkedLineView) {
        this.linkedLineView = linkedLineView;
        invalidate();
    }

    public void setEnableAutoClean(boolean enableAutoClean) {
        this.enableAutoClean = enableAutoClean;
    }

    public void setOnPatternChangedListener(OnPatternChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the current drawing as wrong (true) or right. */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    public boolean isError() {
        return isError;
    }

    public List<Integer> getHitIndexList() {
        // Returns a copy, so callers and listeners cannot change the view's list and do not see
        // its later changes.
        return Collections.unmodifiableList(new ArrayList<>(hitIndexList));
    }

    /** Clears the drawing and its error state. */
    public void clearHitState() {
        // Cancelling first keeps a pending auto clean from clearing again, and calling onClear a
        // second time, after this clear.
        removeCallbacks(clearAction);
        hitIndexList.clear();
        for (CellBean cell : cells) cell.isHit = false;
        isError = false;
        drawing = false;
        endX = 0f;
        endY = 0f;
        invalidate();
        if (listener != null) listener.onClear(this);
    }

    public List<CellBean> getCells() {
        // Before the first layout the size is 0, so the list stays empty and onDraw and hit find
        // no cells.
        if (cells.isEmpty()) buildCells(getWidth(), getHeight());
        return cells;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildCells(w, h);
    }

    private void buildCells(int w, int h) {
        cells.clear();
        // Example: w 300 and h 450 give size 300, step 100, radius 25, left 0 and top 75, so cell
        // 4 (row 1, col 1) sits at (150, 225).
        float size = Math.min(w, h);
        if (size <= 0) return;
        float step = size / 3f;
        // A quarter-step radius leaves half a step between neighbouring circles, so one point can
        // fall on at most one cell.
        float radius = step / 4f;
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        for (int i = 0; i < 9; i++) {
            int row = i / 3;
            int col = i % 3;
            CellBean cell = new CellBean(i, left + step * col + step / 2f, top + step * row + step / 2f, radius);
            // Hit flags are restored from the list, so a drawing survives a resize.
            cell.isHit = hitIndexList.contains(i);
            cells.add(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<CellBean> all = getCells();
        if (linkedLineView != null) {
            // The line goes down first so the cells paint over it; once the finger is up, the line
            // view gets (0, 0) as its end.
            linkedLineView.draw(canvas, hitIndexList, all, drawing ? endX : 0f, drawing ? endY : 0f, isError);
        }
        for (CellBean cell : all) {
            if (cell.isHit && hitCellView != null) hitCellView.draw(canvas, cell, isError);
            else if (normalCellView != null) normalCellView.draw(canvas, cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, touches get the default View handling and no drawing starts.
        if (!isEnabled()) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending auto clean, so the last drawing's timer cannot
                // wipe this one; onClear is not called on this reset.
                removeCallbacks(clearAction);
                hitIndexList.clear();
                for (CellBean cell : getCells()) cell.isHit = false;
                isError = false;
                drawing = true;
                if (listener != null) listener.onStart(this);
                hit(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move, up or cancel that comes without a down first is consumed but ignored.
                if (!drawing) return true;
                hit(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!drawing) return true;
                // The lift point is tested as well, so a cell reached only by the final event
                // still counts.
                hit(x, y);
                drawing = false;
                endX = 0f;
                endY = 0f;
                if (listener != null) listener.onComplete(this, getHitIndexList());
                // A drawing with no cell hit is not scheduled for clearing.
                if (enableAutoClean && !hitIndexList.isEmpty()) postDelayed(clearAction, FREEZE_DURATION);
                break;
            default:
                return super.onTouchEvent(event);
        }
        // After an up or cancel this point is stored but not drawn, because onDraw passes 0 while
        // not drawing.
        endX = x;
        endY = y;
        invalidate();
        return true;
    }

    private void hit(float x, float y) {
        for (CellBean cell : getCells()) {
            // Only the first unhit cell under the touch point is taken per event; cells passed
            // over between two events are not filled in.
            if (!cell.isHit && cell.of(x, y)) {
                cell.isHit = true;
                hitIndexList.add(cell.id);
                if (listener != null) listener.onChange(this, getHitIndexList());
                return;
            }
        }
    }
}
