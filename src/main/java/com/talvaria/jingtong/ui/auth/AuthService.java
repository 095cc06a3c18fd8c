/*
 * Retrofit interface declaring the authentication endpoints: certificate conflict checks,
 * face-based CA authentication for residents and foreigners, result reporting, identity
 * information supplementation, passport OCR and SMS code sending. JSON endpoints take a Map body
 * that the configured converter serialises. Multipart endpoints take a PartMap of text fields, and
 * some also take one MultipartBody.Part for the image. Four pairs of methods share a path and
 * differ only in whether that part is attached. Every method returns an unexecuted Call that the
 * caller runs with execute or enqueue.
 */
package com.talvaria.jingtong.ui.auth;

import com.talvaria.jingtong.base.bean.ResponseBean;
import com.talvaria.jingtong.ui.login.bean.CheckCertConflictBean;
import com.talvaria.jingtong.ui.login.bean.LoginBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Most payloads come wrapped in ResponseBean, but ocrRecognize returns a raw ResponseBody that the
 * caller must read and close. caIdentityVerify and caSelfIdentityVerify return an untyped Gson
 * JsonObject.
 */
public interface AuthService {

    /**
     * Returns a CheckCertConflictBean describing whether the submitted certificate clashes with an
     * existing account. loginCheckCertConflict is the variant for an already logged-in user.
     */
    @POST("/api/user/external/natural/ca/check-cert-conflict")
    Call<ResponseBean<CheckCertConflictBean>> checkCertConflict(@Body Map<String, Object> body);

    /**
     * Sends a JSON body and returns a LoginBean, like the other login-producing endpoints.
     */
    @POST("/api/user/external/natural/login/net-id-supply")
    Call<ResponseBean<LoginBean>> cyberAuthMainLandCard(@Body Map<String, Object> body);

    // CA人脸识别登录，外国人请使用 /ca/foreigner/auth
    @Multipart
    @POST("/api/user/external/natural/ca/auth")
    Call<ResponseBean<LoginBean>> caAuth(@PartMap Map<String, RequestBody> paramObj);

    /**
     * Same path as caAuth, with the face image sent as an extra part.
     */
    @Multipart
    @POST("/api/user/external/natural/ca/auth")
    Call<ResponseBean<LoginBean>> faceAuth(@PartMap Map<String, RequestBody> paramObj, @Part MultipartBody.Part face);

    // CA 人脸识别外国人登录
    @Multipart
    @POST("/api/user/external/natural/ca/foreigner/auth")
    Call<ResponseBean<Map<String, String>>> caForeignerAuth(@PartMap Map<String, RequestBody> paramObj);

    /**
     * Unlike the resident endpoint, this returns a string map rather than a LoginBean. The
     * LoginBean comes from the separate caForeignerResult report.
     */
    @Multipart
    @POST("/api/user/external/natural/ca/foreigner/auth")
    Call<ResponseBean<Map<String, String>>> faceForeignerAuth(@PartMap Map<String, RequestBody> paramObj,
                                                              @Part MultipartBody.Part face);

    // CA 人脸识别结果上报 外国人
    @POST("/api/user/external/natural/ca/foreigner/auth-result")
    Call<ResponseBean<LoginBean>> caForeignerResult(@Body Map<String, Object> body);

    // CA 外国人身份验证 信息补全
    @Multipart
    @POST("/api/user/external/natural/login/foreigner/supply-auth")
    Call<ResponseBean<Map<String, String>>> caForeignerAuthSupply(@PartMap Map<String, RequestBody> paramObj);

    /**
     * Same path as caForeignerAuthSupply, with the face image attached. The LoginBean comes
     * afterwards from caForeignerResultSupply.
     */
    @Multipart
    @POST("/api/user/external/natural/login/foreigner/supply-auth")
    Call<ResponseBean<Map<String, String>>> faceForeignerAuthSupply(@PartMap Map<String, RequestBody> paramObj,
                                                                    @Part MultipartBody.Part face);

    // CA 外国人身份验证 信息补全结果上报
    @POST("/api/user/external/natural/login/foreigner/supply-auth-result")
    Call<ResponseBean<LoginBean>> caForeignerResultSupply(@Body Map<String, Object> body);

    // CA 人脸比对与证件信息补全
    @Multipart
    @POST("/api/user/external/natural/ca/identity-verify")
    Call<ResponseBean<com.google.gson.JsonObject>> caIdentityVerify(@PartMap Map<String, RequestBody> paramObj,
                                                    @Part MultipartBody.Part face);

    // CA 自己证件的人脸比对与证件信息补全
    @Multipart
    @POST("/api/user/external/natural/ca/self-identity-verify")
    Call<ResponseBean<com.google.gson.JsonObject>> caSelfIdentityVerify(@PartMap Map<String, RequestBody> paramObj,
                                                        @Part MultipartBody.Part face);

    // CA 信息补全
    @Multipart
    @POST("/api/user/external/natural/login/supply-auth")
    Call<ResponseBean<LoginBean>> caSupplyAuth(@PartMap Map<String, RequestBody> paramObj);

    // CA 证件信息补全
    @Multipart
    @POST("/api/user/external/natural/ca/gat-update-expand-info")
    Call<ResponseBean<Object>> gatUpdateExpandInfo(@PartMap Map<String, RequestBody> paramObj,
                                                   @Part MultipartBody.Part face);

    // CA 补录人脸核对补全
    @Multipart
    @POST("/api/user/external/natural/login/supply-auth")
    Call<ResponseBean<LoginBean>> faceSupplyAuth(@PartMap Map<String, RequestBody> paramObj,
                                                 @Part MultipartBody.Part face);

    // 已登录用户查询自然人证件是否存在冲突
    @POST("/api/user/external/natural/ca/login-user-check-cert-conflict")
    Call<ResponseBean<CheckCertConflictBean>> loginCheckCertConflict(@Body Map<String, Object> body);

    // 护照OCR识别
    @Multipart
    @POST("/api/ocr/passport")
    Call<ResponseBody> ocrRecognize(@PartMap Map<String, RequestBody> paramObj,
                                    @Part MultipartBody.Part code);

    // 发送短信验证码
    @POST("/api/user/external/message/send-sms-code")
    Call<ResponseBean<Boolean>> sendSmsCode(@Body Map<String, Object> paramObj);

}
