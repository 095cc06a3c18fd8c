/*
 * Callback for one biometric attempt: success, failed match, or coded error.
 */
package com.talvaria.jingtong.ui.login.biometric;

public interface BiometricAuthHelper$AuthenticationListener {
    void onSuccess();

    void onFailed();

    void onError(int errorCode);
}
