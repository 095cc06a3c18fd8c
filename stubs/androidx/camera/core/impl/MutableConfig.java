/*
 * Stand-in for androidx.camera.core.impl.MutableConfig (CameraX, not served; the camera device can't be had on a JVM).
 */
package androidx.camera.core.impl;

import java.util.HashMap;
import java.util.Map;

public interface MutableConfig extends Config {
    <ValueT> void insertOption(Option<ValueT> opt, ValueT value);

    /** The options a use-case builder holds. */
    final class Bundle implements MutableConfig {
        private final Map<String, Object> mOptions = new HashMap<>();

        @Override
        public <ValueT> void insertOption(Option<ValueT> opt, ValueT value) {
            mOptions.put(opt.getId(), value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <ValueT> ValueT retrieveOption(Option<ValueT> id) {
            return (ValueT) mOptions.get(id.getId());
        }
    }
}
