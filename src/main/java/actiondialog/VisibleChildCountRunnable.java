/*
 * Shows, when run, a list dialog of action labels on the activity; a picked row dismisses the
 * dialog and runs that item's action.
 */
package actiondialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.talvaria.jingtong.utils.ActionItem;

import java.util.List;

/**
 * An action sheet: a title, a message and one row per action; picking a row closes the sheet and
 * runs its action. Run it to show it; no more than visibleCount rows are offered.
 */
public final class VisibleChildCountRunnable implements Runnable {
    private final Activity activity;
    private final String title;
    private final String message;
    private final List<ActionItem> items;
    private final int visibleCount;

    public VisibleChildCountRunnable(Activity activity, String title, String message, List<ActionItem> items,
                                     int visibleCount) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.items = items;
        this.visibleCount = visibleCount;
    }

    @Override
    public void run() {
        // A finishing or destroyed activity can't host a dialog, so the run does nothing then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // With 5 items and visibleCount 3, only the first three labels are shown; which indexes
        // items directly, so it stays within those three.
        int count = Math.min(items.size(), visibleCount);
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = items.get(i).title;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> {
                    dialog.dismiss();
                    items.get(which).action.run();
                });
        if (!TextUtils.isEmpty(title)) {
            b.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            // With a message, the header is a plain TextView holding the title and the message on
            // two lines, or the message alone when there is no title. It is set as the custom
            // title after setTitle.
            TextView header = new TextView(activity);
            header.setText(TextUtils.isEmpty(title) ? message : title + "\n" + message);
            b.setCustomTitle(header);
        }
        b.show();
    }
}
