package options;

import entity.LocationUtil;

/**
 * Stand-in for AndroidPicker's plain option entity (gzuliyujiang wheelpicker, not served by Maven
 * Central): an option known only by its name.
 */
public class OptionEntity extends LocationUtil {
    @Override
    public String provideText() {
        return getName();
    }
}
