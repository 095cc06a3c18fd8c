/*
 * Stand-in for androidx.camera.video.VideoOutput (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.video;

public interface VideoOutput {
}
