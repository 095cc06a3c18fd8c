/*
 * Retrofit service that fetches any URL by GET, with or without extra headers. @Streaming makes
 * the body be read from the network as it is consumed, instead of being buffered fully in memory.
 */
package com.talvaria.jingtong.base.network.download;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url, @HeaderMap Map<String, String> headers);
}
