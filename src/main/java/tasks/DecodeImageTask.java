package tasks;

import android.view.View;
import android.view.ViewGroup;

import com.jd.taronative.base.TNContext;

import org.json.JSONArray;

/**
 * Tasks posted to a template view, one per kind. Kind 20 ("getVisibleChildCount"): calls back (id in
 * args[0]) with how many children of the group are visible on screen; when strict, a child counts
 * only if wholly visible.
 */
public class DecodeImageTask implements Runnable {
    private final ViewGroup group;
    private final TNContext context;
    private final JSONArray args;
    private final int kind;
    private final boolean strict;

    public DecodeImageTask(ViewGroup group, TNContext context, JSONArray args, int kind, boolean strict) {
        this.group = group;
        this.context = context;
        this.args = args;
        this.kind = kind;
        this.strict = strict;
    }

    @Override
    public void run() {
        if (kind != 20) {
            return;
        }
        int count = 0;
        android.graphics.Rect rect = new android.graphics.Rect();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || !child.getLocalVisibleRect(rect)) {
                continue;
            }
            if (strict && (rect.width() < child.getWidth() || rect.height() < child.getHeight())) {
                continue;
            }
            count++;
        }
        context.bridgeCallBack(args.optInt(0), count);
    }
}
