/*
 * Declares the Retrofit endpoints that the settings screens call. There are paired switch and find
 * operations for service security and for personalized recommendation, plus a legal-path pair for
 * recommendation. It also declares the hot-app list, the global search and a multipart file
 * upload. Each method returns a Call wrapping a ResponseBean of the parsed payload; the activities
 * pass that Call to ApiCallHelper.request together with a target LiveData.
 */
package com.talvaria.jingtong.ui.setting;

import com.talvaria.jingtong.base.bean.ResponseBean;
import com.talvaria.jingtong.ui.setting.bean.AppInfoBean;
import com.talvaria.jingtong.ui.setting.bean.SettingPersonRecBean;
import com.talvaria.jingtong.ui.setting.bean.SettingSecurityBean;
import com.talvaria.jingtong.ui.setting.bean.UpLoadBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface SettingService {

    /**
     * The params map is sent as the POST body, encoded by the converter Retrofit is configured
     * with.
     */
    @POST("/api/lms/external/setting/service-security/switch")
    Call<ResponseBean<SettingSecurityBean>> securitySwitch(@Body Map<String, Object> params);

    /**
     * SettingSecurityActivity calls this with a single entry, "key" set to "serviceSecurity".
     */
    @POST("/api/lms/external/setting/service-security/find-by-key")
    Call<ResponseBean<SettingSecurityBean>> findByKey(@Body Map<String, Object> params);

    @POST("/api/lms/external/setting/personal-rec/switch")
    Call<ResponseBean<SettingPersonRecBean>> personRecSwitch(@Body Map<String, Object> params);

    /**
     * Same payload type as personRecSwitch but under the legal path.
     */
    @POST("/api/lms/external/setting/legal/personal-rec/switch")
    Call<ResponseBean<SettingPersonRecBean>> personRecSwitchLegal(@Body Map<String, Object> params);

    /**
     * Sends no body and no parameters.
     */
    @POST("/api/lms/external/setting/personal-rec/find")
    Call<ResponseBean<SettingPersonRecBean>> findPersonRec();

    /**
     * SettingPersonalizeActivity uses this variant when its type is 2.
     */
    @POST("/api/lms/external/setting/legal/personal-rec/find")
    Call<ResponseBean<SettingPersonRecBean>> findPersonRecLegal();

    /**
     * Returns a list of AppInfoBean, which can be parcelled to pass between components.
     */
    @POST("/api/lms/external/common/app/config/little-component-hot-app-list")
    Call<ResponseBean<List<AppInfoBean>>> getHotAppList();

    @POST("/api/search/external/search/global")
    Call<ResponseBean<List<AppInfoBean>>> searchWidgetService(@Body Map<String, Object> params);

    /**
     * Each map entry becomes a named form part, sent alongside the single file part.
     */
    @Multipart
    @POST("/api/file/external/jtfs/single/upload")
    Call<ResponseBean<UpLoadBean>> uploadLog(@PartMap Map<String, RequestBody> map, @Part MultipartBody.Part file);
}
