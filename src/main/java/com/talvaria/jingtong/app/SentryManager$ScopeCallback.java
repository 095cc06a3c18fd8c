/*
 * Declares one callback that receives a Sentry IScope once it is ready.
 */
package com.talvaria.jingtong.app;

import io.sentry.IScope;

public interface SentryManager$ScopeCallback {
    void onScopeReady(IScope scope);
}
