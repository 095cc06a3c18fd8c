/*
 * Declares Retrofit HTTP endpoints; Retrofit builds the implementation, and each method returns a
 * Call that does nothing until the caller executes or enqueues it. The fixed floor and security
 * endpoints post a JSON body, and the reply is parsed into a ResponseBean wrapping the typed data.
 * The three generic methods instead take a caller-supplied path and per-call headers, and return
 * the raw ResponseBody for the caller to parse. That path is marked encoded, so slashes in it
 * reach the URL unescaped.
 */
package com.talvaria.jingtong.app;

import com.talvaria.jingtong.base.bean.ResponseBean;
import com.talvaria.jingtong.data.FloorData;
import com.talvaria.jingtong.data.RequestModel;
import com.talvaria.jingtong.data.TemplateData;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * @description 网络基础请求类
 */
public interface CommonService {

    /**
     * Paged floor query; the reply data maps string keys to floor entries.
     */
    @POST("/api/lms/external/common/floor/query-page")
    Call<ResponseBean<Map<String, FloorData.FloorInfo>>> getFloorDataPage(@Body Map<String, Object> props);

    /**
     * Single floor query, whose reply data is one FloorData object rather than a keyed map.
     */
    @POST("/api/lms/external/common/floor/query")
    Call<ResponseBean<FloorData>> getFloorQuery(@Body Map<String, Object> props);

    /**
     * Batch floor query; it takes the same map body and returns the same keyed map as the paged
     * query, differing only in endpoint.
     */
    @POST("/api/lms/external/common/floor/batch-query")
    Call<ResponseBean<Map<String, FloorData.FloorInfo>>> getFloorDataBatch(@Body Map<String, Object> props);


    /**
     * Takes a RequestModel body rather than a map and returns a list of TemplateData.
     */
    @POST("/api/lms/external/tn/floor/data")
    Call<ResponseBean<List<TemplateData>>> getFloorListData(@Body RequestModel requestModel);

    /**
     * 通用带参数的GET请求
     * @param dynamicPath 动态路径
     * @param params 查询参数
     * @param headers 自定义请求头
     */
    @GET("{dynamicPath}")
    Call<ResponseBody> getWithBase(
            @Path(value = "dynamicPath", encoded = true) String dynamicPath,
            @QueryMap Map<String, String> params,
            @HeaderMap Map<String, String> headers
    );

    /**
     * 发送JSON格式的POST请求
     *
     * @param dynamicPath 动态路径
     * @param requestBody JSON形式的请求体
     * @param headers     自定义请求头
     */
    @POST("{dynamicPath}")
    Call<ResponseBody> postWithBase(
            @Path(value = "dynamicPath", encoded = true) String dynamicPath,
            @Body Map<String, Object> requestBody,
            @HeaderMap Map<String, String> headers
    );


    /**
     * 发送表单格式的POST请求
     *
     * @param dynamicPath 动态路径
     * @param formData    表单数据
     * @param headers     自定义请求头
     */
    @FormUrlEncoded
    @POST("{dynamicPath}")
    Call<ResponseBody> postFormData(
            @Path(value = "dynamicPath", encoded = true) String dynamicPath,
            @FieldMap Map<String, Object> formData,
            @HeaderMap Map<String, String> headers
    );

    /**
     * Posts signature data to the app-check endpoint; the reply data is a string-to-string map.
     */
    @POST("/api/lms/external/security/app-check")
    Call<ResponseBean<Map<String, String>>> securityCheck(@Body Map<String, Object> signatureData);

}
