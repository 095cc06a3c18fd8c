/*
 * Declares the Retrofit endpoints for legal-person login. They cover requesting a code,
 * password-and-captcha login, institution token and roles, license login with its QR info, reading
 * the legal user info and logging out. Each method returns a Call wrapping a ResponseBean of the
 * stated type. Methods that take a map post it as the request body.
 */
package com.talvaria.jingtong.ui.login.legal;

import com.talvaria.jingtong.base.bean.ResponseBean;
import com.talvaria.jingtong.ui.login.bean.EblQrInfo;
import com.talvaria.jingtong.ui.login.bean.InstitutionBean;
import com.talvaria.jingtong.ui.login.bean.LegalUserInfo;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginLegalService {

    @POST("/api/user/external/legal/login/code")
    Call<ResponseBean<JsonObject>> getLegalCode(@Body Map<String, Object> map);

    @POST("/api/user/external/legal/login/password-captcha")
    Call<ResponseBean<LoginBean>> loginByPassword(@Body Map<String, Object> map);

    /**
     * Posts to the same path as loginByPassword. The institution token and roles calls below use
     * the natural-person login path.
     */
    @POST("/api/user/external/legal/login/password-captcha")
    Call<ResponseBean<LoginBean>> loginByPasswordCaptcha(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/login/getInstitutionToken")
    Call<ResponseBean<LoginBean>> getInstitutionToken(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/login/getInstitutionRoles")
    Call<ResponseBean<InstitutionBean>> getInstitutionRoles(@Body Map<String, Object> map);

    @POST("/api/user/external/legal/login/license")
    Call<ResponseBean<LoginBean>> eblLogin(@Body Map<String, Object> map);

    @GET("/api/user/external/legal/login/license/qr-info")
    Call<ResponseBean<EblQrInfo>> getQrInfo();

    /**
     * Called by LegalLoginActivity.finishWithToken; it sends no body.
     */
    @POST("/api/user/external/legal/user/info")
    Call<ResponseBean<LegalUserInfo>> getLegalUserInfo();

    @POST("/api/user/external/legal/login/logout")
    Call<ResponseBean<String>> logout();
}
