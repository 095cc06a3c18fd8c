/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package core;

import shell.ShellLoader;

/** The X5 core: its shell loader. */
public final class SdkCore {
    public Object shellLoader = new ShellLoader();
}
