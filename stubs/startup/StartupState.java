/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package startup;

/** The SDK's startup state (state 1: started with the system WebView). */
public final class StartupState {
    public final int state;

    public StartupState(int state) {
        this.state = state;
    }
}
