/*
 * Assembles a request description in one call: build wraps a device id and pin in UserInfo, and
 * client, version and build number in Context. It puts the SDK version string in Context's
 * ApiTransmitData, then records the page code. The nested static build methods each create an
 * empty instance and fill its private fields, which have no setters here.
 */
package com.talvaria.jingtong.data;

public class RequestModel {

    private Context context;
    private UserInfo userInfo;
    private String pageCode;

    public RequestModel() {
    }

    /**
     * Every argument except build is a String, so the order matters: client, version, build,
     * tnSdkVersion, pageCode, idfa, pin.
     */
    public static RequestModel build(String client, String version, int build, String tnSdkVersion, String pageCode, String idfa, String pin) {
        RequestModel requestModel = new RequestModel();
        // The idfa argument is stored as UserInfo.deviceId.
        requestModel.userInfo = UserInfo.build(idfa, pin);
        requestModel.context = Context.build(client, version, build, tnSdkVersion);
        requestModel.pageCode = pageCode;
        return requestModel;
    }
    public static class UserInfo {
        private String deviceId;
        private String pin;

        public UserInfo() {
        }

        public static UserInfo build(String deviceId, String pin) {
            UserInfo userInfo = new UserInfo();
            userInfo.deviceId = deviceId;
            userInfo.pin = pin;
            return userInfo;
        }
    }

    public static class Context {
        private ApiTransmitData apiTransmitData;
        private String client;
        private String version;
        private String build;

        public Context() {
        }

        public static Context build(String client, String version, int build, String tnSDKVersion) {
            Context context = new Context();
            context.apiTransmitData = ApiTransmitData.build(tnSDKVersion);
            context.client = client;
            context.version = version;
            // The int is turned into a string by concatenation, e.g. 120 becomes "120".
            context.build = build + "";
            return context;
        }

        public static class ApiTransmitData {
            private String tnSDKVersion;

            public ApiTransmitData() {
            }

            public static ApiTransmitData build(String tnSDKVersion) {
                ApiTransmitData apiTransmitData = new ApiTransmitData();
                apiTransmitData.tnSDKVersion = tnSDKVersion;
                return apiTransmitData;
            }
        }
    }
}
