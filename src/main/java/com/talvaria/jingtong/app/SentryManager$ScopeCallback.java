package com.talvaria.jingtong.app;

import crashreport.SentryScope;

public interface SentryManager$ScopeCallback {
    /**
     * Single-method callback, so a lambda can implement it.
     */
    void onScopeReady(SentryScope scope);
}
