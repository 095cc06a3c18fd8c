/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package shell;

/** Calls into the X5 core's shell: there is no shell, so every call answers null. */
public final class ShellLoader {
    public Object invoke(String className, String method, Class<?>[] types, Object... args) {
        return null;
    }
}
