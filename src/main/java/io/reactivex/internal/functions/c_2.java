package io.reactivex.internal.functions;

import io.reactivex.functions.Consumer;

/**
 * RxJava's helpers as the app calls them: b(object, message) is ObjectHelper.requireNonNull, the
 * field b is Functions.emptyConsumer().
 */
public final class c_2 {
    public static final Consumer<Object> b = Functions.emptyConsumer();

    private c_2() {
    }

    public static <T> T b(T object, String message) {
        return ObjectHelper.requireNonNull(object, message);
    }
}
