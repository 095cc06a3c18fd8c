package biometricsetting;

import androidx.lifecycle.ViewModel;

import com.talvaria.jingtong.base.mvvm.BaseRepository;
import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.login.biometric.BiometricService;

import java.util.HashMap;
import java.util.Map;

/**
 * Turning quick login on and off for the logged-in user: the status held on this device, and the
 * server's pre / open / close calls. Opening asks for a nonce (pre-biometric), then opens with it;
 * the key the server gives is stored and later logs in (fingerprint, face and gesture share it).
 */
public class BiometricPresenter extends ViewModel {
    public static final String FINGERPRINT = "FINGER_ID";
    public static final String FACE = "FACE_ID";
    public static final String GESTURE = "GESTURE_ID";

    public final BaseRepository<BiometricService> repository = new BaseRepository<>(BiometricService.class);

    /** The switches' state on this device: {FINGER_ID: bool, FACE_ID: bool, GESTURE_ID: bool}. */
    public void queryBiometricStatus(BiometricCallback callback) {
        Map<String, Boolean> status = new HashMap<>();
        boolean hasKey = !AppLaunchHelper.getBiometricKey().isEmpty();
        status.put(FINGERPRINT, hasKey && AppLaunchHelper.isFingerprintEnabled());
        status.put(FACE, hasKey && AppLaunchHelper.isFaceEnabled());
        status.put(GESTURE, hasKey && !AppLaunchHelper.getGesturePassword().isEmpty());
        callback.onSuccess(status);
    }

    /** Opens quick login of type; the callback hears the type once the key is stored. */
    public void openBiometric(final String type, final BaseRepository$DataCallback<Object> callback) {
        Map<String, Object> pre = new HashMap<>();
        pre.put("type", type);
        repository.request(repository.service.preBiometric(pre), new BaseRepository$DataCallback<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                Map<String, Object> open = new HashMap<>();
                open.put("type", type);
                open.put("nonce", result == null ? null : ((Map<String, String>) result).get("nonce"));
                repository.request(repository.service.openBiometric(open), new BaseRepository$DataCallback<Object>() {
                    @Override
                    public void onSuccess(Object opened) {
                        String key = opened == null ? null : ((Map<String, String>) opened).get("biometricKey");
                        if (key == null || key.isEmpty()) {
                            callback.onError(-1, "no biometric key", opened);
                            return;
                        }
                        AppLaunchHelper.setBiometricKey(key);
                        if (FINGERPRINT.equals(type)) AppLaunchHelper.setFingerprintEnabled(true);
                        else if (FACE.equals(type)) AppLaunchHelper.setFaceEnabled(true);
                        callback.onSuccess(type);
                    }

                    @Override
                    public void onError(int code, String message, Object data) {
                        callback.onError(code, message, data);
                    }
                }, null);
            }

            @Override
            public void onError(int code, String message, Object data) {
                callback.onError(code, message, data);
            }
        }, null);
    }

    /** Turns quick login of type off on this device; with none left on, the server forgets the key. */
    public void closeBiometric(String type) {
        if (GESTURE.equals(type)) AppLaunchHelper.setGesturePassword("");
        else if (FACE.equals(type)) AppLaunchHelper.setFaceEnabled(false);
        else AppLaunchHelper.setFingerprintEnabled(false);
        if (!AppLaunchHelper.isFingerprintEnabled() && !AppLaunchHelper.isFaceEnabled() && AppLaunchHelper.getGesturePassword().isEmpty()
                && !AppLaunchHelper.getBiometricKey().isEmpty()) {
            Map<String, Object> close = new HashMap<>();
            close.put("biometricKey", AppLaunchHelper.getBiometricKey());
            repository.request(repository.service.closeBiometric(close), null, null);
            AppLaunchHelper.setBiometricKey("");
        }
    }
}
