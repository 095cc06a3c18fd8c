/*
 * Declares the Retrofit endpoints for natural-person accounts. They cover an app check, an OAuth
 * code, token refresh, several login methods, filling in a mobile number or under-age data,
 * reading user info, an H5 token, logout, unregistering, sending and validating SMS codes, and
 * changing the mobile number. Each method returns a Call wrapping a ResponseBean of the stated
 * type. Methods that take a map post it as the request body, and the rest send no body.
 */
package com.talvaria.jingtong.ui.login.natural;

import com.talvaria.jingtong.base.bean.ResponseBean;
import com.talvaria.jingtong.ui.login.bean.LoginBean;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoginService {

    @POST("/api/user/external/common/app-check")
    Call<ResponseBean<JsonObject>> appCheck(@Body Map<String, Object> map);

    @POST("/api/user/external/oauth/get-code")
    Call<ResponseBean<JsonObject>> getAuthCode(@Body Map<String, Object> map);

    /**
     * This is the only endpoint here that carries a fixed header, X-Refresh-Token-Request: true.
     */
    @POST("/api/user/external/natural/login/refresh-token")
    @Headers({"X-Refresh-Token-Request: true"})
    Call<ResponseBean<LoginBean>> refreshToken(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/login/supply-under-age")
    Call<ResponseBean<LoginBean>> supplyUnderAge(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/login/supply-mobile")
    Call<ResponseBean<LoginBean>> supplyMobile(@Body Map<String, Object> map);

    /**
     * BindPhoneActivity observes separate view model results for the plain supply-mobile flow and
     * this net-ID supply-mobile flow.
     */
    @POST("/api/user/external/natural/login/net-id-supply-mobile")
    Call<ResponseBean<LoginBean>> supplyNetIdMobile(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/login/net-id")
    Call<ResponseBean<LoginBean>> getCyberCardAuthSupply(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/login/one-click")
    Call<ResponseBean<LoginBean>> oneClickLogin(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/login/ali")
    Call<ResponseBean<LoginBean>> aliLogin(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/login/jd")
    Call<ResponseBean<LoginBean>> jdLogin(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/login/essc")
    Call<ResponseBean<LoginBean>> esscLogin(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/login/sms-code")
    Call<ResponseBean<LoginBean>> smsCodeLogin(@Body Map<String, Object> map);

    /**
     * This and getUserInfoAfterSync post no body and differ only in path.
     */
    @POST("/api/user/external/natural/user/user-info")
    Call<ResponseBean<UserInfo>> getUserInfo();

    @POST("/api/user/external/natural/user/user-info-after-sync")
    Call<ResponseBean<UserInfo>> getUserInfoAfterSync();

    @POST("/api/user/external/natural/essc/h5-token")
    Call<ResponseBean<Map<String, String>>> getH5Token(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/login/logout")
    Call<ResponseBean<String>> logout();

    @POST("/api/user/external/natural/login/unregister")
    Call<ResponseBean<String>> unregister(@Body Map<String, Object> map);

    /**
     * Returns a Boolean payload, while validateSmsCode below returns a String; both are wrapped in
     * ResponseBean.
     */
    @POST("/api/user/external/message/send-sms-code")
    Call<ResponseBean<Boolean>> sendSmsCode(@Body Map<String, Object> map);

    @POST("/api/user/external/message/validate-sms-code")
    Call<ResponseBean<String>> validateSmsCode(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/login/code")
    Call<ResponseBean<JsonObject>> getUserCode(@Body Map<String, Object> map);

    @POST("/api/user/external/natural/user/update-user-mobile")
    Call<ResponseBean<String>> updateUserMobile(@Body Map<String, Object> map);
}
