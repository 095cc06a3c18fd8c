/*
 * Each non-empty text posted to the observed LiveData becomes one toast.
 */
package legallogin;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.talvaria.jingtong.ui.login.legal.LegalLoginActivity;

import toast.ToastUtils;

/** Shows the legal login's messages as toasts (empty ones are skipped). */
public final class MessageObserver implements Observer<String> {
    private final LegalLoginActivity activity;

    public MessageObserver(LegalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String message) {
        // A finishing screen gets no toast, so a message that arrives as it closes is dropped.
        if (!TextUtils.isEmpty(message) && !activity.isFinishing()) ToastUtils.show(message);
    }
}
