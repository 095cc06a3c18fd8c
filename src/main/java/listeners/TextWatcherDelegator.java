package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.jd.silk.view.textinput.TNTextInput;

import java.util.ArrayList;

/**
 * The one watcher a TNTextInput registers with EditText: it hands each change on to the input's
 * own watcher list, so watchers can be added and removed while text changes.
 */
public class TextWatcherDelegator implements TextWatcher {
    private final TNTextInput input;

    public TextWatcherDelegator(TNTextInput input) {
        this.input = input;
    }

    private ArrayList<TextWatcher> watchers() {
        ArrayList<?> list = input.watchers;
        ArrayList<TextWatcher> copy = new ArrayList<>();
        if (list != null) {
            for (Object o : list) {
                copy.add((TextWatcher) o);
            }
        }
        return copy;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        for (TextWatcher w : watchers()) {
            w.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        for (TextWatcher w : watchers()) {
            w.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (TextWatcher w : watchers()) {
            w.afterTextChanged(s);
        }
    }
}
