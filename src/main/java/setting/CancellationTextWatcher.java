package setting;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the typed cancellation confirmation free of blanks, so it is compared as typed. */
public class CancellationTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            if (i < s.length() && Character.isWhitespace(s.charAt(i))) s.delete(i, i + 1);
        }
    }
}
