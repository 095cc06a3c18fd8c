/*
 * Stand-in for androidx.camera.core.impl.Config (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.core.impl;

public interface Config {
    <ValueT> ValueT retrieveOption(Option<ValueT> id);

    /** A typed key of a configuration option. */
    final class Option<T> {
        private final String mId;

        private Option(String id) {
            mId = id;
        }

        public static <T> Option<T> create(String id, Class<?> valueClass) {
            return new Option<>(id);
        }

        public String getId() {
            return mId;
        }
    }
}
