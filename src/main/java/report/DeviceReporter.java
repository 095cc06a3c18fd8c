package report;

import android.content.Context;

import network.NetworkUtils;

/** What the login events say of the device's network: mobile data on or off, the network's type. */
public final class DeviceReporter {
    private static final DeviceReporter INSTANCE = new DeviceReporter();

    public boolean mobileDataEnabled;
    public int networkType;

    public static DeviceReporter getInstance() {
        return INSTANCE;
    }

    public void update(Context context, boolean mobileDataEnabled) {
        this.mobileDataEnabled = mobileDataEnabled;
        this.networkType = NetworkUtils.getNetworkType(context, mobileDataEnabled, null);
    }
}
