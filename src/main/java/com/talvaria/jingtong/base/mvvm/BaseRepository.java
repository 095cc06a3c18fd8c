/*
 * Each repository resolves its Retrofit service interface by reflection and creates it from one
 * lazily built, shared Retrofit. That Retrofit reads its base URL from the manifest, so the app
 * context in AppHolder must be set before the first request. request posts a loading state and
 * enqueues the call. It then sorts the reply into an HTTP error, an envelope error, a conversion
 * error or data, and sends each outcome through runOnMain. The static Handler, Gson and Retrofit
 * are shared by every instance.
 */
package com.talvaria.jingtong.base.mvvm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.talvaria.jingtong.base.bean.BaseBean;
import com.talvaria.jingtong.base.bean.ResponseBean;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.weltetia.app.mall.bundle.mobileConfig.SwitchFetcher;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import appcore.AppHolder;
import logging.AppLog;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A repository: holds one Retrofit service (S, the type argument its subclass names) made by the
 * app's single Retrofit, and runs its calls. Each call's outcome goes to an optional callback and
 * an optional LiveData as ResultState values: loading, then done with the reply's data, or error.
 * The LiveData and the callback hear each step together, on the main thread.
 * A reply is a success when HTTP succeeds and, for the app's envelope (BaseBean), its resultCode is
 * {@link #CODE_SUCCESS}.
 */
public class BaseRepository<S> {
    /** resultCode of a successful envelope. */
    public static final int CODE_SUCCESS = 0;
    /** Code reported when no reply came (no network, timeout, unreadable body). */
    public static final int CODE_NETWORK = -1;
    /** The manifest meta-data naming the backend's base URL. */
    public static final String META_BASE_URL = "API_BASE_URL";

    /**
     * Posts work to the main thread when a result arrives on another thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();
    /**
     * Volatile so the double-checked build in retrofit() never hands another thread a half-built
     * instance.
     */
    private static volatile Retrofit retrofit;

    /**
     * Stays null when the no-argument constructor finds no interface type argument.
     */
    public S service;

    /** Makes the service named by the subclass's type argument (class LoginRepository extends BaseRepository<LoginService>). */
    @SuppressWarnings("unchecked")
    public BaseRepository() {
        // For LoginRepository extends BaseRepository<LoginService>, the superclass argument
        // LoginService is found. For a direct new HttpRequest<Foo>(), the argument is the type
        // variable S, so null is returned and service stays null.
        Class<S> type = (Class<S>) serviceType(getClass());
        if (type != null) service = createService(type);
    }

    public BaseRepository(Class<S> serviceClass) {
        service = createService(serviceClass);
    }

    private static Class<?> serviceType(Class<?> c) {
        while (c != null && c != BaseRepository.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                // Only interfaces are accepted, since Retrofit.create can build services only from
                // interfaces.
                if (arg instanceof Class && ((Class<?>) arg).isInterface()) return (Class<?>) arg;
            }
            // Walks up the hierarchy so a class two levels below, such as a subclass of
            // HttpRequest<X>, still finds X.
            c = c.getSuperclass();
        }
        return null;
    }

    /** The app's one Retrofit, on the base URL of the manifest's API_BASE_URL meta-data. */
    public static Retrofit retrofit() {
        // Double-checked locking: the lock is taken only on the first build, and the inner check
        // stops two threads from building twice.
        if (retrofit == null) {
            synchronized (BaseRepository.class) {
                if (retrofit == null) {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(chain -> {
                                // The logged-in user's access token identifies them to the backend.
                                String token = accessToken();
                                // With no token, or when the caller already set Authorization, the
                                // request passes unchanged, so an explicit header wins.
                                if (token == null || chain.request().header("Authorization") != null) {
                                    return chain.proceed(chain.request());
                                }
                                return chain.proceed(chain.request().newBuilder()
                                        .header("Authorization", "Bearer " + token).build());
                            })
                            .addInterceptor(chain -> {
                                // The gateway's x-switch-config header goes to the remote switches.
                                okhttp3.Response reply = chain.proceed(chain.request());
                                // Copies one value per header name (OkHttp's header gives the last
                                // one) into the map for the switch fetcher.
                                if (reply.header("x-switch-config") != null) {
                                    java.util.Map<String, String> headers = new java.util.HashMap<>();
                                    for (String name : reply.headers().names()) headers.put(name, reply.header(name));
                                    SwitchFetcher.getFetcher().transDataFromGateWay(headers);
                                }
                                return reply;
                            })
                            .build();
                    // If baseUrl throws, the field stays null and the next call to retrofit()
                    // tries again.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl(AppHolder.context))
                            .client(client)
                            .addConverterFactory(GsonConverterFactory.create(GSON))
                            .build();
                }
            }
        }
        return retrofit;
    }

    private static String accessToken() {
        LoginBean bean = AppLaunchHelper.getLoginBean();
        String token = bean == null ? null : bean.getAccessToken();
        // An empty token counts as none, so no bare "Bearer " header is sent.
        return token == null || token.isEmpty() ? null : token;
    }

    public static <T> T createService(Class<T> serviceClass) {
        return retrofit().create(serviceClass);
    }

    static String baseUrl(Context context) {
        if (context == null) throw new IllegalStateException("no application context for " + META_BASE_URL);
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String url = meta == null ? null : meta.getString(META_BASE_URL);
            if (url == null || url.isEmpty()) throw new IllegalStateException("manifest has no " + META_BASE_URL);
            return url.endsWith("/") ? url : url + "/";
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs call; its data goes to callback and liveData (either may be null). */
    public <T> void request(Call<T> call, BaseRepository$DataCallback callback, MutableLiveData liveData) {
        // With a null type, convert leaves envelope data as it is and returns a raw body as text.
        request(call, null, callback, liveData);
    }

    /**
     * As {@link #request(Call, BaseRepository$DataCallback, MutableLiveData)}, with the data read
     * as type: a raw body (ResponseBody) is parsed from JSON, an envelope's data converted.
     */
    @SuppressWarnings("unchecked")
    public <T> void request(Call<T> call, Class<?> type, BaseRepository$DataCallback callback, MutableLiveData liveData) {
        // Loading is always queued first. On the main thread it runs at once; otherwise it goes
        // through the same Handler as the result, which keeps them in order.
        runOnMain(() -> {
            if (liveData != null) liveData.setValue(ResultState.loading());
            if (callback != null) callback.onStart();
        });
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                Object body = response.body();
                // A failed HTTP status reports that status code with the error body as raw. A
                // success with no body (such as 204) reports CODE_NETWORK and "empty reply".
                if (!response.isSuccessful() || body == null) {
                    String msg = response.isSuccessful() ? "empty reply" : ("HTTP " + response.code() + " " + response.message());
                    deliverError(response.isSuccessful() ? CODE_NETWORK : response.code(), msg, errorBody(response), callback, liveData);
                    return;
                }
                Object data;
                try {
                    // For example, an envelope with resultCode 1001 becomes error(1001, its
                    // resultMsg, the envelope).
                    if (body instanceof BaseBean && ((BaseBean) body).getResultCode() != CODE_SUCCESS) {
                        BaseBean bean = (BaseBean) body;
                        deliverError(bean.getResultCode(), bean.getResultMsg(), bean, callback, liveData);
                        return;
                    }
                    // Read failures (IOException) and Gson parse failures (RuntimeException) are
                    // reported as CODE_NETWORK, with the unconverted body as raw.
                    data = convert(body, type);
                } catch (IOException | RuntimeException e) {
                    AppLog.error("BaseRepository", e);
                    deliverError(CODE_NETWORK, String.valueOf(e.getMessage()), body, callback, liveData);
                    return;
                }
                // Success order: the LiveData first, then onSuccess, then onFinish.
                runOnMain(() -> {
                    if (liveData != null) liveData.setValue(ResultState.done(data));
                    if (callback != null) {
                        callback.onSuccess(data);
                        callback.onFinish();
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                // No reply came, so raw is null.
                AppLog.error("BaseRepository", "request failed: " + c.request().url(), t);
                deliverError(CODE_NETWORK, String.valueOf(t.getMessage()), null, callback, liveData);
            }
        });
    }

    /**
     * A ResponseBean yields its data. A ResponseBody is read once and returned as text, or parsed
     * when a type other than String is given. Anything not already of the type goes through a JSON
     * tree: for instance a LinkedTreeMap that Gson made for untyped data, with type UserInfo,
     * becomes a UserInfo.
     */
    static Object convert(Object body, Class<?> type) throws IOException {
        Object data = body;
        if (body instanceof ResponseBean) {
            data = ((ResponseBean<?>) body).getData();
        } else if (body instanceof ResponseBody) {
            String text = ((ResponseBody) body).string();
            return type == null || type == String.class ? text : GSON.fromJson(text, type);
        }
        // Null data, or a null type, passes through unchanged.
        if (type != null && data != null && !type.isInstance(data)) {
            data = GSON.fromJson(GSON.toJsonTree(data), type);
        }
        return data;
    }

    private static String errorBody(Response<?> response) {
        // Try-with-resources closes the error body; a read failure gives null rather than masking
        // the original error.
        try (ResponseBody b = response.errorBody()) {
            return b == null ? null : b.string();
        } catch (IOException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliverError(int code, String message, Object raw, BaseRepository$DataCallback callback, MutableLiveData liveData) {
        runOnMain(() -> {
            if (liveData != null) liveData.setValue(ResultState.error(code, message, raw));
            if (callback != null) {
                callback.onError(code, message, raw);
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        // Runs inline on the main thread, so request() has already set loading before it returns
        // when called there.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
