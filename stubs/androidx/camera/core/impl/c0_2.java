/*
 * Stand-in for androidx.camera.core.impl.c0_2 (an obfuscated name of CameraX's; the app sets this option on its ImageCapture builder) (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.core.impl;

public final class c0_2 {
    public static final Config.Option<Integer> I = Config.Option.create("c0_2.I", Integer.class);

    private c0_2() {
    }
}
