/*
 * Checks an HTTP request, gives it fixed timeouts and passes it to a new JDMAHttp, which sends it
 * as a GET or a POST depending on the request's method string.
 */
package com.weltetia.jdma.http;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.weltetia.jdma.bean.http.HttpRequest;

/**
 * Http请求客户端
 */
@Keep
public final class JDMAHttpClient {

    private static final int CONNECTION_TIME = 9000;

    private static final int READ_TIME = 5000;//5S

    public void execute(HttpRequest request, HttpCallback callback) {
        // If the request, callback, URL or method is missing, the call returns silently and the
        // callback is never invoked.
        if (request == null || callback == null) {
            return ;
        }
        if (TextUtils.isEmpty(request.getUrl())) {
            return;
        }
        if(TextUtils.isEmpty(request.getMethod())){
            return;
        }
        // These values are in milliseconds (9 s to connect, 5 s to read) and replace any timeouts
        // already set on the request.
        request.setConnectTimeout(CONNECTION_TIME);
        request.setReadTimeout(READ_TIME);

        JDMAHttp client = new JDMAHttp();
        switch (request.getMethod()) {
            case "GET":
                client.get(request, callback);
                break;
            // Only the exact string "GET" takes the get path, so "POST", "PUT" or a lowercase
            // "get" are all sent through post.
            default:
                client.post(request, callback);
        }
    }
}
