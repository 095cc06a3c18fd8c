/*
 * Sends the add-info requests through AuthRepository. sendCode posts the mobile with the
 * SUPPLY_MOBILE source type and turns the result into a Boolean on clickTrigger. supply sends the
 * login's ids, the ID number, the mobile and the SMS code as parts built by AuthViewModel.parts,
 * and the LoginBean it returns lands in resultLiveData.
 */
package com.talvaria.jingtong.ui.auth;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talvaria.jingtong.base.mvvm.BaseRepository$DataCallback;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.bean.SmsCodeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * Adding the ID number and mobile after login: the mobile's SMS code (clickTrigger hears that it
 * was sent) and the supply-auth request (resultLiveData hears the login it gives).
 */
public class SupplyInfoViewModel extends ViewModel {
    public final AuthRepository repository = new AuthRepository();
    public final MutableLiveData resultLiveData = new MutableLiveData();
    public final MutableLiveData<Boolean> clickTrigger = new MutableLiveData<>();

    public void sendCode(String mobile) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("type", SmsCodeEnum.SUPPLY_MOBILE.getSource());
        repository.request(repository.service.sendSmsCode(body), new BaseRepository$DataCallback() {
            @Override
            public void onSuccess(Object result) {
                // Anything but Boolean TRUE, null included, becomes false, so clickTrigger never
                // gets null from this path.
                clickTrigger.setValue(Boolean.TRUE.equals(result));
            }
        }, null);
    }

    public void supply(String loginId, String bizSeq, String idCard, String mobile, String code) {
        Map<String, String> fields = new HashMap<>();
        fields.put("loginId", loginId);
        fields.put("bizSeq", bizSeq);
        // The certificate type is always the mainland ID card code 111, which matches the mainland
        // ID check the screen runs before calling supply.
        fields.put("certType", CertType.MAINLAND_ID_CARD.getCode());
        fields.put("idCard", idCard);
        fields.put("mobile", mobile);
        fields.put("smsCode", code);
        repository.request(repository.service.caSupplyAuth(AuthViewModel.parts(fields)), LoginBean.class, null,
                resultLiveData);
    }
}
