package listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.jd.silk.view.textinput.TNTextInput;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The keyboard action of a template text input: tells the template (confirm event, {"value":
 * text}) and, for "done", closes the keyboard.
 */
public class EditorActionListener implements TextView.OnEditorActionListener {
    private final TNTextInput input;

    public EditorActionListener(TNTextInput input) {
        this.input = input;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (input.events != null && input.events.onConfirmId != -1 && input.tnContext != null) {
            JSONObject value = new JSONObject();
            try {
                value.put("value", v.getText().toString());
            } catch (JSONException ignored) {
            }
            input.tnContext.postEventWithParam(input.events.onConfirmId, value);
        }
        if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) {
            input.clearFocus();
        }
        return false;
    }
}
