package C0;

/**
 * Stand-in for Alipay SDK's landing-page callback (shipped obfuscated as C0.a): what the H5 landing
 * page hands its result to; here it only keeps the last result.
 */
public final class a_2 {
    public volatile String result;

    public void a(String result) {
        this.result = result;
    }
}
