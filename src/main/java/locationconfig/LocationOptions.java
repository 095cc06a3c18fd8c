package locationconfig;

/**
 * What the screens ask of an ILocationManager: the mode, the interval between fixes (ms) unless
 * onceLocation, whether an address is wanted and whether a cached fix may be used.
 */
public class LocationOptions {
    public boolean useCache = true;
    public LocationMode mode = LocationMode.HIGH_ACCURACY;
    public long interval = 2000L;
    public boolean needAddress = true;
    public boolean onceLocation = true;
}
