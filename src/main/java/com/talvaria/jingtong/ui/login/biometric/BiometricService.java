/*
 * Declares Retrofit calls for biometric login and for preparing, enabling and disabling it. Each
 * method posts its map as the request body and returns an unexecuted Call that the caller must
 * execute or enqueue, getting back a ResponseBean-wrapped result.
 */
package com.talvaria.jingtong.ui.login.biometric;

import com.talvaria.jingtong.base.bean.ResponseBean;
import com.talvaria.jingtong.ui.login.bean.LoginBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BiometricService {
    //生物识别登录
    @POST("/api/user/external/natural/login/biometric")
    Call<ResponseBean<LoginBean>> loginBiometric(@Body Map<String, Object> params);

    /**
     * Preparatory call that answers with a string-to-string map.
     */
    @POST("/api/user/external/natural/login/pre-biometric")
    Call<ResponseBean<Map<String,String>>> preBiometric(@Body Map<String, Object> params);

    //正式开通生物识别登录
    @POST("/api/user/external/natural/login/open-biometric")
    Call<ResponseBean<Map<String,String>>> openBiometric(@Body Map<String, Object> params);

    //取消开通生物识别登录
    @POST("/api/user/external/natural/login/close-biometric")
    Call<ResponseBean<String>> closeBiometric(@Body Map<String, Object> params);

}
