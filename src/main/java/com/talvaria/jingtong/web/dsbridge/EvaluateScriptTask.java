package com.talvaria.jingtong.web.dsbridge;

/**
 * A script the web view runs on the main thread; 0: evaluate the script in the page.
 */
public final class EvaluateScriptTask implements Runnable {
    private final int kind;
    private final DWebView webView;
    private final String script;

    public EvaluateScriptTask(int kind, DWebView webView, String script) {
        this.kind = kind;
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        if (kind == 0) {
            webView.evaluateJavascript(script, null);
        }
    }
}
