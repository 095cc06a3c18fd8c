package androidx.core.content;

import android.content.Context;

/** ContextCompat under the name the code calls it by: a(context, id) is getColor. */
public final class b_2 {
    private b_2() {
    }

    public static int a(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
