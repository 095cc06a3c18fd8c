package com.talvaria.jingtong.base.map;

/**
 * Delayed tasks of the second location screen by kind. Kind 0: once the list has opened, it shows its
 * first row.
 */
public class ExpandRunnable implements Runnable {
    private final SendLocationActivity2 activity;
    private final int kind;

    public ExpandRunnable(SendLocationActivity2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0 && !activity.isFinishing() && activity.listExpanded) {
            activity.poiRecyclerView.scrollToPosition(0);
        }
    }
}
