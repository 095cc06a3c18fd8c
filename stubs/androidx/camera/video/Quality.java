/*
 * Stand-in for androidx.camera.video.Quality (c is an obfuscated name of CameraX's, for the quality the app asks for) (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.video;

public class Quality {
    public static final Quality c = new Quality("c");
    private final String mName;

    private Quality(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
