package B0;

import java.util.Arrays;
import java.util.List;

/** Stand-in for Alipay SDK's list of the Alipay app's packages (shipped obfuscated as B0.a). */
public final class a_2 {
    public static final List<String> a = Arrays.asList("com.eg.android.AlipayGphone");

    private a_2() {
    }
}
