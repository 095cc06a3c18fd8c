package locationconfig;

/** How a location manager locates: GPS and network, network only (saves battery), or the device's GPS only. */
public enum LocationMode {
    HIGH_ACCURACY,
    BATTERY_SAVING,
    DEVICE_SENSORS
}
