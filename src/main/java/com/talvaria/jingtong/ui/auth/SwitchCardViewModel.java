package com.talvaria.jingtong.ui.auth;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The view model of the "ID bound to another mobile" screen: authResult hears the result (a
 * LoginBean) of binding the current mobile after face verification.
 */
public class SwitchCardViewModel extends ViewModel {
    public final AuthRepository repository = new AuthRepository();
    public final MutableLiveData<Object> authResult = new MutableLiveData<>();

    /** The CA face login that binds mobile (the logged-in one) to the certificate's account (that of certMobile). */
    public void bindCurrentMobile(String mobile, String certMobile, byte[] faceData) {
        Map<String, String> f = new HashMap<>();
        f.put("mobile", mobile);
        f.put("certUserMobile", certMobile);
        repository.request(repository.service.faceAuth(AuthViewModel.parts(f), AuthViewModel.facePart(faceData)), null,
                authResult);
    }
}
