/* Stand-in for com.heytap.msp.push.callback.ICallBackResultService of OPPO's Heytap push SDK (not served): the app's listener for register and push-status results. */
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);

    void onUnRegister(int responseCode);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String result);

    void onError(int errorCode, String message);
}
