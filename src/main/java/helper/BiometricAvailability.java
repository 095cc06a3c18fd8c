/*
 * Reports, per kind of biometric, whether the device has that hardware feature and whether
 * androidx.biometric can authenticate with a weak biometric.
 */
package helper;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.biometric.BiometricManager;

/** Which biometrics the device offers: a fingerprint sensor, face unlock (each with the prompt usable). */
public class BiometricAvailability {
    private final Context context;

    public BiometricAvailability(Context context) {
        this.context = context;
    }

    /**
     * True only for BIOMETRIC_SUCCESS. No hardware or nothing enrolled gives another code, and so
     * false.
     */
    private boolean canAuthenticate() {
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * Both checks share one modality-neutral test, so any enrolled weak biometric satisfies the
     * second half.
     */
    public boolean isFingerprintSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) && canAuthenticate();
    }

    public boolean isFaceSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FACE) && canAuthenticate();
    }
}
