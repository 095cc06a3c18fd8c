package com.talvaria.jingtong.base.map;

/** After the list folds away, it shows its first row again. */
public class SheetCollapseCallback implements SendLocationActivity.HeightAnimationCallback {
    private final SendLocationActivity activity;

    public SheetCollapseCallback(SendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        activity.poiListView.setSelection(0);
    }
}
