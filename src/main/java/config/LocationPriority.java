package config;

/**
 * The CDP settings other processes change through the provider: the session interval
 * (the "prefix" value) and the auto-track event types (the "app" value). CdpDataContentObserver
 * keeps them in step.
 */
public final class LocationPriority {
    private static final LocationPriority INSTANCE = new LocationPriority();
    private volatile int prefixValue;
    private volatile int appValue;

    private LocationPriority() {
    }

    public static LocationPriority getInstance() {
        return INSTANCE;
    }

    public int getPrefixValue() {
        return prefixValue;
    }

    public void setPrefixValue(int value) {
        prefixValue = value;
    }

    public int getAppValue() {
        return appValue;
    }

    public void setAppValue(int value) {
        appValue = value;
    }
}
