package adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.jd.silk.view.textinput.TNTextInput;
import com.talvaria.jingtong.base.map.SendLocationActivity;
import com.talvaria.jingtong.base.map.SendLocationActivity2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The text watchers of several screens, one per kind. Kinds 2 and 3: the location screens' search box
 * keeps the keyword; emptied, it brings back the places near the current position. Kind 4: a template text input tells the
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
            case 2 -> {
                SendLocationActivity a = (SendLocationActivity) owner;
                String text = s.toString().trim();
                boolean cleared = text.isEmpty() && !a.keyword.isEmpty();
                a.keyword = text;
                if (cleared && (a.latitude != 0 || a.longitude != 0)) {
                    a.searchPoi("", "", a.latitude, a.longitude, true);
                }
            }
            case 3 -> {
                SendLocationActivity2 a = (SendLocationActivity2) owner;
                String text = s.toString().trim();
                boolean cleared = text.isEmpty() && !a.keywordText.isEmpty();
                a.keywordText = text;
                if (cleared && (a.latitude != 0 || a.longitude != 0)) {
                    a.searchPoi("", "", a.latitude, a.longitude, true);
                }
            }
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
