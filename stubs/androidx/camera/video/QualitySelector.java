/*
 * Stand-in for androidx.camera.video.QualitySelector (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.video;

public final class QualitySelector {
    private final Quality mQuality;
    private final FallbackStrategy mFallbackStrategy;

    private QualitySelector(Quality quality, FallbackStrategy fallbackStrategy) {
        mQuality = quality;
        mFallbackStrategy = fallbackStrategy;
    }

    public static QualitySelector from(Quality quality, FallbackStrategy fallbackStrategy) {
        return new QualitySelector(quality, fallbackStrategy);
    }

    public Quality getQuality() {
        return mQuality;
    }
}
