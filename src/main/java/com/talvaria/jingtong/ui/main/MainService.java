/*
 * Declares Retrofit HTTP endpoints for bootstrap data: guide content, maintenance info, version
 * matching, promotion content, privacy content, app config and a country list. Each method returns
 * an unexecuted Call, which the caller must execute or enqueue. Six endpoints POST a map body and
 * wrap the reply in ResponseBean. getCountryList is a GET that hands back the raw ResponseBody for
 * the caller to parse.
 */
package com.talvaria.jingtong.ui.main;

import com.talvaria.jingtong.base.bean.ResponseBean;
import com.talvaria.jingtong.data.AdvertiseGuidData;
import com.talvaria.jingtong.data.AppUpdateData;
import com.talvaria.jingtong.data.GuideUrlList;
import com.talvaria.jingtong.data.PrivacyPolicyData;
import com.talvaria.jingtong.data.SystemConfigResponse;
import com.talvaria.jingtong.data.UnderMaintenanceInfo;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MainService {


    /**
     * A leading slash makes each fixed path resolve from the host root of the Retrofit base URL,
     * dropping any path segment the base URL carries.
     */
    @POST("/api/lms/external/bootstrap/content/guid")
    Call<ResponseBean<GuideUrlList>> checkAppGuide(@Body Map<String, Object> params);

    /**
     * No fixed path: the caller passes the URL, so this endpoint can point anywhere, even a
     * different host from the base URL.
     */
    @POST
    Call<ResponseBean<UnderMaintenanceInfo>> getUnderMaintenanceInfo(
            @Url String url,
            @Body Map<String, String> requestBody);

    @POST("/api/lms/external/app-version/match-tiptop")
    Call<ResponseBean<AppUpdateData>> checkAppVersion(@Body Map<String, Object> params);

    @POST("/api/lms/external/bootstrap/content/promotion")
    Call<ResponseBean<AdvertiseGuidData>> getAdvertiseData(@Body Map<String, Object> params);

    @POST("/api/lms/external/bootstrap/content/private")
    Call<ResponseBean<PrivacyPolicyData>> getPrivacyPolicyData(@Body Map<String, Object> params);

    @POST("/api/lms/external/common/app/config")
    Call<ResponseBean<Map<String, SystemConfigResponse>>> getWhiteList(@Body Map<String, Object> params);

    @GET
    Call<ResponseBody> getCountryList(@Url String url);

}
