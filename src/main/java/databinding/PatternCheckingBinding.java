/*
 * Wraps the gesture-check layout's root and its two required children so callers reach them
 * through final fields instead of repeated lookups. Either inflate overload creates the view tree
 * and then hands it to bind, which finds each child by id. If a required child is absent, bind
 * throws instead of returning a partial binding.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.jingtong.pattern_locker.PatternLockerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

/** Binding of layout/pattern_checking.xml (checking the login gesture). */
public final class PatternCheckingBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final PatternLockerView patternLockerView;
    public final TextView hintText;

    public PatternCheckingBinding(LinearLayout rootView, PatternLockerView patternLockerView, TextView hintText) {
        this.rootView = rootView;
        this.patternLockerView = patternLockerView;
        this.hintText = hintText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PatternCheckingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated unattached and then added by hand, so parent must be non-null
     * whenever attachToParent is true.
     */
    public static PatternCheckingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(com.talvaria.jingtong.R.layout.pattern_checking, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * The pattern locker is checked before the hint text, so a layout missing both reports the
     * locker id. The final cast needs the layout root to be a LinearLayout, or it throws
     * ClassCastException.
     */
    public static PatternCheckingBinding bind(View rootView) {
        int id = 0;
        id = com.talvaria.jingtong.R.id.pattern_locker_checking;
        PatternLockerView patternLockerView = (PatternLockerView) ViewBindings.findChildViewById(rootView, id);
        if (patternLockerView == null) throw missing(rootView, id);
        id = com.talvaria.jingtong.R.id.tv_pattern_check_hint;
        TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (hintText == null) throw missing(rootView, id);
        return new PatternCheckingBinding((LinearLayout) rootView, patternLockerView, hintText);
    }

    /**
     * The message names the resource by its full name, for example
     * package:id/tv_pattern_check_hint, rather than the raw integer id.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
