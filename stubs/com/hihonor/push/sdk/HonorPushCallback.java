/* Stand-in for com.hihonor.push.sdk.HonorPushCallback of Honor's push SDK (not served by Maven Central). */
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
