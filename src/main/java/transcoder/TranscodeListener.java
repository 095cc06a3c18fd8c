package transcoder;

/** Hears one transcoding request (by id); every call comes from a worker thread. */
public interface TranscodeListener {
    void onStarted(String requestId);

    void onCompleted(String requestId, String targetPath);

    void onError(String requestId, Throwable error);
}
