package y0;

/** Stand-in for Alipay SDK's OpenAuthTask.BizType (shipped obfuscated as y0.a): the biz with its app id. */
public enum a_2 {
    AccountAuth("20000067");

    public final String appId;

    a_2(String appId) {
        this.appId = appId;
    }
}
