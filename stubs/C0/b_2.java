package C0;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Alipay SDK's register of landing callbacks by UUID (shipped obfuscated as C0.b). */
public final class b_2 {
    public static final Map<UUID, a_2> a = new ConcurrentHashMap<>();

    private b_2() {
    }
}
