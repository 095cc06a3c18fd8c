/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package tbs;

import java.lang.reflect.Method;

/** Calls a method by name on a target; null when it can't. */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    public static Object invoke(String name, Object target, Class<?>[] types, Object... args) {
        if (target == null) return null;
        try {
            Method m = target.getClass().getMethod(name, types);
            return m.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
