package bridge;

import kotlin.jvm.functions.Function1;

/** A native bridge call's answer handed to a Kotlin callback; kind 20 takes a yes/no result. */
public final class BridgeCallback {
    private final Function1<Boolean, ?> callback;
    private final int kind;

    public BridgeCallback(Function1<Boolean, ?> callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    public void onResult(Object result) {
        callback.invoke(Boolean.TRUE.equals(result) || "true".equals(String.valueOf(result)));
    }
}
