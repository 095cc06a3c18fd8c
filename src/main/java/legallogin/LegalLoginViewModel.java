package legallogin;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.ui.login.bean.InstitutionBean;
import com.talvaria.jingtong.ui.login.legal.LoginLegalService;

import java.util.HashMap;
import java.util.Map;

import analytics.LoginStatus;

/**
 * The legal-person login screens' state. message: texts to show; loginStatusEvent: outcomes to
 * report; loginResult: the institution roles or the e-licence QR info the choice screen goes on
 * with; confirmButton: what the confirm step gets (a login's LoginBean, or the roles again after a
 * reload on the roles screen); cancelButton: the user cancelled. Each request's steps arrive as
 * ResultState values. reload() runs the last request again (after the user signed in).
 */
public class LegalLoginViewModel extends ViewModel {
    public final MutableLiveData<String> message = new MutableLiveData<>();
    public final MutableLiveData<LoginStatus> loginStatusEvent = new MutableLiveData<>();
    public final MutableLiveData<Object> loginResult = new MutableLiveData<>();
    public final MutableLiveData<Object> confirmButton = new MutableLiveData<>();
    public final MutableLiveData<Object> cancelButton = new MutableLiveData<>();

    public final LegalLoginRequest request = new LegalLoginRequest();
    private Runnable lastRequest;

    private LoginLegalService service() {
        return request.service;
    }

    /** The institution roles of the signed-in natural person, into target. */
    public void loadInstitutionRoles(MutableLiveData<Object> target) {
        lastRequest = () -> loadInstitutionRoles(target);
        request.request(service().getInstitutionRoles(new HashMap<>()), null, target);
    }

    /** A QR code for the e-business-licence login, into loginResult. */
    public void loadQrInfo() {
        lastRequest = this::loadQrInfo;
        request.request(service().getQrInfo(), null, loginResult);
    }

    /** Logs in as the chosen institution role; the LoginBean goes to confirmButton. */
    public void getInstitutionToken(InstitutionBean.InstitutionRole role) {
        Map<String, Object> map = new HashMap<>();
        map.put("uniscid", role.getUniscid());
        map.put("operType", role.getOperType());
        map.put("entName", role.getEntName());
        request.request(service().getInstitutionToken(map), null, confirmButton);
    }

    /** A new image captcha (captchaKey, captchaImage as Base64) for callback. */
    public void loadCaptcha(BaseRepository$DataCallback<JsonObject> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "login");
        request.request(service().getLegalCode(map), callback, null);
    }

    /** Logs in by account, password and the captcha read off the image; the LoginBean goes to confirmButton. */
    public void loginByPassword(String account, String password, String captcha, String captchaKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        map.put("captcha", captcha);
        map.put("captchaKey", captchaKey);
        request.request(service().loginByPasswordCaptcha(map), null, confirmButton);
    }

    /** The request reload() runs (one that waits for the natural person's login). */
    public void setPending(Runnable pending) {
        lastRequest = pending;
    }

    public void cancel() {
        cancelButton.setValue(Boolean.TRUE);
    }

    /** Runs the last request again; with none (the roles screen) the roles are fetched again for the confirm step. */
    public void reload() {
        if (lastRequest != null) {
            lastRequest.run();
        } else {
            loadInstitutionRoles(confirmButton);
        }
    }
}
