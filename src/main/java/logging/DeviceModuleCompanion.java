package logging;

/**
 * Module-level helpers shared by the bundled SDKs.
 */
public final class DeviceModuleCompanion {
    private DeviceModuleCompanion() {
    }

    /** Logs an exception an SDK caught and carried on from. */
    public static void logException(Throwable e) {
        AppLog.error("DeviceModule", e);
    }
}
