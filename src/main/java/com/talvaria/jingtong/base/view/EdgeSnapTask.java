package com.talvaria.jingtong.base.view;

/**
 * A job bound to an object and a flag. The kind picks what it does.
 */
public final class EdgeSnapTask implements Runnable {
    /** EdgeSnapDragView.setToEdge before layout: place the view at the chosen edge (true: left). */
    public static final int KIND_EDGE_SNAP_PLACE = 5;

    private final Object outer;
    private final boolean flag;
    private final int kind;

    public EdgeSnapTask(Object outer, boolean flag, int kind) {
        this.outer = outer;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case KIND_EDGE_SNAP_PLACE:
                EdgeSnapDragView.placeAtEdge((EdgeSnapDragView) outer, flag);
                break;
            default:
                break;
        }
    }
}
