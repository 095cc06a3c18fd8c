package com.talvaria.jingtong.base.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps EyeEditText's original text in step with what the user types; text the view writes itself
 * (suppressCallback) is not taken as input.
 */
class NativeBridge implements TextWatcher {
    private final EyeEditText view;

    NativeBridge(EyeEditText view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.suppressCallback) {
            return;
        }
        view.originalText = s.toString();
        view.editText.setTag(view.originalText);
    }
}
