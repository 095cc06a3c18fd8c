package helper;

import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.login.biometric.BiometricAuthHelper$AuthenticationListener;

/**
 * The device's biometric prompt (androidx.biometric) for fingerprint login: whether the device can
 * use it, whether fingerprint login is locked (30 s from the lock after five failures), and one
 * authentication at a time.
 */
public class AuthHelper {
    /** How long fingerprint login stays locked (ms). */
    public static final long LOCK_DURATION = 30000L;

    public final Context context;
    private BiometricPrompt prompt;

    public AuthHelper(Context context) {
        this.context = context;
    }

    /** Whether the device has a biometric sensor with an enrolled finger or face. */
    public boolean isSupported() {
        int result = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
        return result == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /** Whether fingerprint login is still locked after five failures. */
    public boolean isBlocked() {
        long lockTime = AppLaunchHelper.getResetTime();
        return lockTime > 0 && System.currentTimeMillis() - lockTime < LOCK_DURATION;
    }

    /** Shows the device's prompt; its outcome goes to listener. */
    public void authenticate(FragmentActivity activity, final BiometricAuthHelper$AuthenticationListener listener) {
        cancel();
        prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                listener.onError(errorCode);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                listener.onSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onFailed();
            }
        });
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.login_way_fingerprint))
                .setNegativeButtonText(activity.getString(R.string.login_way_account))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                .build();
        prompt.authenticate(info);
    }

    public void cancel() {
        if (prompt != null) {
            prompt.cancelAuthentication();
            prompt = null;
        }
    }
}
