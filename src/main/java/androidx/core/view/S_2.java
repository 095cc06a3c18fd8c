package androidx.core.view;

import android.view.View;

import java.util.WeakHashMap;

/**
 * ViewCompat's per-view animator map, as the drop-down pager reads it.
 */
public final class S_2 {
    public static final WeakHashMap<View, ViewPropertyAnimatorCompat> a = new WeakHashMap<>();

    private S_2() {
    }
}
