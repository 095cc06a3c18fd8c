package com.talvaria.jingtong.ui.auth;

import com.google.gson.JsonObject;
import com.talvaria.jingtong.base.bean.ResponseBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The liveness server's side for the app: a bizToken for one face verification. */
public interface FaceService {
    String CONFIG_PATH = "api/face/liveness/config";

    @POST("/api/face/liveness/biz_token")
    Call<ResponseBean<JsonObject>> bizToken(@Body Map<String, Object> body);
}
