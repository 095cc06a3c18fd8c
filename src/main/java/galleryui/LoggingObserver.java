/*
 * Wraps a Consumer as a DisposableObserver. If the consumer throws, onNext routes the error to
 * onError, which only logs it. The stream is not ended this way, so later values still reach the
 * consumer. Completion does nothing.
 */
package galleryui;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.functions.Consumer;
import logging.AppLog;

/** An observer handing each value to a consumer; errors are logged. */
public final class LoggingObserver<T> extends DisposableObserver<T> {
    private final Consumer<? super T> onNext;

    public LoggingObserver(Consumer<? super T> onNext) {
        this.onNext = onNext;
    }

    @Override
    public void onNext(T t) {
        try {
            onNext.accept(t);
        } catch (Throwable e) {
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        AppLog.error("RxObserver", "onError", e);
    }

    @Override
    public void onComplete() {
    }
}
