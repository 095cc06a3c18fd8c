package com.talvaria.jingtong.base.mvvm;

/**
 * One step of a request as a LiveData value: loading, done with its data, or failed with a code,
 * a message and the raw reply (null when none came).
 */
public final class ResultState<T> {
    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    public final int status;
    public final T data;
    public final int code;
    public final String message;
    public final Object raw;

    private ResultState(int status, T data, int code, String message, Object raw) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = message;
        this.raw = raw;
    }

    public static <T> ResultState<T> loading() {
        return new ResultState<>(LOADING, null, 0, null, null);
    }

    public static <T> ResultState<T> done(T data) {
        return new ResultState<>(SUCCESS, data, 0, null, null);
    }

    public static <T> ResultState<T> error(int code, String message, Object raw) {
        return new ResultState<>(ERROR, null, code, message, raw);
    }

    public boolean isLoading() {
        return status == LOADING;
    }

    public boolean isSuccess() {
        return status == SUCCESS;
    }

    public boolean isError() {
        return status == ERROR;
    }

    @Override
    public String toString() {
        return "ResultState{status=" + status + ", code=" + code + ", message=" + message + ", data=" + data + '}';
    }
}
