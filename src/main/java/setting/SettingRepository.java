package setting;

import com.talvaria.jingtong.base.mvvm.ApiCallHelper;
import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.ui.setting.SettingService;

import androidx.lifecycle.MutableLiveData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * The settings screens' repository on {@link SettingService}. Calls run through {@link #enqueue}
 * are kept by id while they are in flight, so a screen can cancel the one it no longer needs.
 */
public class SettingRepository extends ApiCallHelper<SettingService> {

    /** Calls in flight by the id enqueue returned. */
    public final Map<String, Call<?>> calls = new ConcurrentHashMap<>();

    /** Runs call like request(...) and returns the id under which it is kept until it finishes. */
    public <T> String enqueue(Call<T> call, BaseRepository$DataCallback callback, MutableLiveData liveData) {
        String id = UUID.randomUUID().toString();
        calls.put(id, call);
        request(call, new BaseRepository$DataCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String message, Object data) {
                if (callback != null) callback.onError(code, message, data);
            }

            @Override
            public void onStart() {
                if (callback != null) callback.onStart();
            }

            @Override
            public void onFinish() {
                calls.remove(id);
                if (callback != null) callback.onFinish();
            }
        }, liveData);
        return id;
    }

    public void removeCall(String id) {
        calls.remove(id);
    }
}
