package com.talvaria.jingtong.base.map;

import android.view.View;

import com.jd.silk.view.textinput.TNTextInput;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Focus listeners, one per kind. Kind 0: the location screen's search box opens the POI list when it
 * gains focus; kind 1: the same on the second location screen. Kind 3: a template text input tells the template it gained
 * (focus event) or lost (blur event) focus, with {"value": text}.
 */
public class TextInputFocusListener implements View.OnFocusChangeListener {
    private final Object owner;
    private final int kind;

    public TextInputFocusListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0 -> {
                if (hasFocus) {
                    ((SendLocationActivity) owner).expandSheet(true);
                }
            }
            case 1 -> {
                if (hasFocus) {
                    ((SendLocationActivity2) owner).expandList();
                }
            }
            case 3 -> {
                TNTextInput input = (TNTextInput) owner;
                if (input.events == null || input.tnContext == null) {
                    return;
                }
                long id = hasFocus ? input.events.onFocusId : input.events.onBlurId;
                if (id == -1) {
                    return;
                }
                JSONObject value = new JSONObject();
                try {
                    value.put("value", input.getText().toString());
                } catch (JSONException ignored) {
                }
                input.tnContext.postEventWithParam(id, value);
            }
            default -> {
            }
        }
    }
}
