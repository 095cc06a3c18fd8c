package com.talvaria.jingtong.ui.auth;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Please confirm you are ...": compares the face from the liveness check with the certificate on
 * record — the one named in queryParams (mode 1) or the logged-in user's own.
 */
public class AuthOtherViewModel extends ViewModel {
    public final AuthRepository repository = new AuthRepository();
    public final MutableLiveData authResult = new MutableLiveData();

    public void verify(byte[] faceData, int authMode, String queryParams, String securityId, String serviceCode) {
        Map<String, String> fields = new HashMap<>();
        fields.put("securitySettingRelevantId", securityId);
        fields.put("serviceCode", serviceCode);
        if (authMode == 1 && !TextUtils.isEmpty(queryParams)) {
            try {
                JSONObject json = new JSONObject(queryParams);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fields.put(key, json.optString(key));
                }
            } catch (JSONException ignored) {
                // a malformed queryParams sends only the common fields
            }
            repository.request(repository.service.caIdentityVerify(AuthViewModel.parts(fields),
                    AuthViewModel.facePart(faceData)), null, authResult);
        } else {
            repository.request(repository.service.caSelfIdentityVerify(AuthViewModel.parts(fields),
                    AuthViewModel.facePart(faceData)), null, authResult);
        }
    }
}
