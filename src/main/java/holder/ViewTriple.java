package holder;

import android.view.View;

/**
 * Three views (or bindings, or a dialog and its views) held together: the bank card form (second
 * its container, third its card form, first its name row), or a dialog (first) with its content
 * (second) and confirm view (third). kind tells the uses apart.
 */
public final class ViewTriple {
    public Object first;
    public Object second;
    public Object third;
    public final int kind;

    public ViewTriple(int kind) {
        this.kind = kind;
    }

    public ViewTriple(Object second, Object third, Object first, int kind, boolean unused) {
        this.second = second;
        this.third = third;
        this.first = first;
        this.kind = kind;
    }

    /** A divider include: checks it is there and keeps it. */
    public static ViewTriple bind(View view) {
        if (view == null) throw new NullPointerException("rootView");
        ViewTriple triple = new ViewTriple(0);
        triple.second = view;
        return triple;
    }
}
