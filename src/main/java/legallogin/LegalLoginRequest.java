package legallogin;

import com.talvaria.jingtong.base.mvvm.HttpRequest;
import com.talvaria.jingtong.ui.login.legal.LoginLegalService;
import com.talvaria.jingtong.utils.PreferenceStore;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

/**
 * The legal-person login's requests (LoginLegalService). The legal token of the last legal login
 * is kept in the preference store and sent as the "legalToken" header, which names the legal user
 * to the backend (the natural person's token goes as usual).
 */
public final class LegalLoginRequest extends HttpRequest<LoginLegalService> {
    public static final String KEY_LEGAL_TOKEN = "legal_token";
    public static final String HEADER_LEGAL_TOKEN = "legalToken";

    public LegalLoginRequest() {
        super();
        Retrofit app = retrofit();
        OkHttpClient client = ((OkHttpClient) app.callFactory()).newBuilder()
                .addInterceptor(chain -> {
                    String token = token();
                    Request request = chain.request();
                    if (token.isEmpty() || request.header(HEADER_LEGAL_TOKEN) != null) return chain.proceed(request);
                    return chain.proceed(request.newBuilder().header(HEADER_LEGAL_TOKEN, token).build());
                })
                .build();
        service = app.newBuilder().client(client).build().create(LoginLegalService.class);
    }

    /** Keeps the legal token a login handed out. */
    public static void saveToken(String token) {
        PreferenceStore.putString(KEY_LEGAL_TOKEN, token == null ? "" : token);
    }

    public static String token() {
        return PreferenceStore.prefs == null ? "" : PreferenceStore.prefs.getString(KEY_LEGAL_TOKEN, "");
    }
}
