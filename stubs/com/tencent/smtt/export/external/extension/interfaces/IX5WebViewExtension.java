/* Stand-in for Tencent X5 (TBS) WebView SDK, not served: no X5 core can load on this machine, so the
 * SDK answers as it does without a core and every WebView is the system android.webkit.WebView. */
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
    void c();
}
