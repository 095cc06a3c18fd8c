package com.weltetia.jdma.http;

import com.weltetia.jdma.bean.http.HttpResponse;
import com.weltetia.jdma.bean.http.exception.HttpException;

/**
 * The outcome of one JDMAHttp call; exactly one method runs per call.
 */
public interface HttpCallback {
    void onSuccess(HttpResponse response);

    void onFailure(HttpException e);
}
