package adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.jd.silk.view.textinput.TNTextInput;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The text watchers of several screens, one per kind. Kind 4: a template text input tells the
 * template its new value (the input event, {"value": text}) unless the change came from
 * setTextWithLineHeight.
 */
public class TextWatcherAdapter implements TextWatcher {
    private final Object owner;
    private final int kind;

    public TextWatcherAdapter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 4 -> {
                TNTextInput input = (TNTextInput) owner;
                if (input.updatingText || input.events == null || input.events.onInputId == -1 || input.tnContext == null) {
                    return;
                }
                JSONObject value = new JSONObject();
                try {
                    value.put("value", s.toString());
                } catch (JSONException ignored) {
                }
                input.tnContext.postEventWithParam(input.events.onInputId, value);
            }
            default -> {
            }
        }
    }
}
