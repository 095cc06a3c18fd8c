/*
 * Retrofit interface whose methods each take the full target URL through @Url, so one service
 * instance can call any endpoint. The GET, POST, PUT, DELETE and PATCH calls each have a plain
 * form and a form that adds headers per call. GET also has forms that take query maps. Every call
 * returns the raw ResponseBody unparsed, so decoding is left to the caller.
 */
package com.talvaria.jingtong.base.network;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DynamicApiService {

    @GET
    Call<ResponseBody> getRequest(@Url String url);

    @GET
    Call<ResponseBody> getRequest(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Each QueryMap entry is appended as a query parameter, so {page=2} on "/list" requests
     * "/list?page=2". A relative URL is resolved against the base URL the Retrofit instance was
     * built with.
     */
    @GET
    Call<ResponseBody> getRequestWithParams(@Url String url, @QueryMap Map<String, String> queryMap);

    @GET
    Call<ResponseBody> getRequestWithParams(@Url String url, @QueryMap Map<String, String> queryMap, @HeaderMap Map<String, String> headers);

    @POST
    Call<ResponseBody> postRequest(@Url String url, @Body RequestBody body);

    @POST
    Call<ResponseBody> postRequest(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @PUT
    Call<ResponseBody> putRequest(@Url String url, @Body RequestBody body);

    @PUT
    Call<ResponseBody> putRequest(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @DELETE
    Call<ResponseBody> deleteRequest(@Url String url);

    @DELETE
    Call<ResponseBody> deleteRequest(@Url String url, @HeaderMap Map<String, String> headers);

    @PATCH
    Call<ResponseBody> patchRequest(@Url String url, @Body RequestBody body);

    @PATCH
    Call<ResponseBody> patchRequest(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);
}
