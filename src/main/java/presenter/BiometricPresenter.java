package presenter;

import androidx.lifecycle.ViewModel;

import com.talvaria.jingtong.business.AppLaunchHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Which quick login ways this device has turned on: bit 1 face, bit 2 the gesture (a gesture is
 * stored), bit 4 fingerprint. All need the key the server gave when they were turned on.
 */
public class BiometricPresenter extends ViewModel {
    public static final int FLAG_FACE = 1;
    public static final int FLAG_GESTURE = 2;
    public static final int FLAG_FINGERPRINT = 4;

    public int queryFlags() {
        if (AppLaunchHelper.getBiometricKey().isEmpty()) return 0;
        int flags = 0;
        if (!AppLaunchHelper.getGesturePassword().isEmpty()) flags |= FLAG_GESTURE;
        if (AppLaunchHelper.isFingerprintEnabled()) flags |= FLAG_FINGERPRINT;
        if (AppLaunchHelper.isFaceEnabled()) flags |= FLAG_FACE;
        return flags;
    }

    public void query(Function1<Integer, Unit> callback) {
        callback.invoke(queryFlags());
    }
}
