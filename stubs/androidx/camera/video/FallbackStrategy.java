/*
 * Stand-in for androidx.camera.video.FallbackStrategy (c is an obfuscated name of CameraX's, for the strategy the app asks for) (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.video;

public class FallbackStrategy {
    public static final FallbackStrategy c = new FallbackStrategy();

    private FallbackStrategy() {
    }
}
