/*
 * Sorts the device's active connection into the TYPE_ constants: none, Wi-Fi, or a mobile
 * generation from 2G to 5G. getNetworkType starts from the active NetworkInfo. When the device is
 * on Wi-Fi and the caller passes mobileDataEnabled true, it reads the separate mobile network's
 * subtype instead. isMobileDataEnabled reads the global mobile_data setting.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** The device's network as the carrier's one-click login needs it. */
public final class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_2G = 2;
    public static final int TYPE_3G = 3;
    public static final int TYPE_4G = 4;
    public static final int TYPE_5G = 5;

    private NetworkUtils() {
    }

    /** Whether mobile data is switched on (the system setting mobile_data). */
    public static boolean isMobileDataEnabled(Context context) {
        // A missing setting reads as 1, so the answer is true when the key is absent. Any stored
        // value other than 1 counts as off.
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 1) == 1;
    }

    /**
     * The connected network's type: none (0), Wi-Fi (1), or the mobile generation 2..5. With
     * mobileDataEnabled, a device on Wi-Fi with mobile data on counts by its mobile generation.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context, boolean mobileDataEnabled, Object flag) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // TYPE_NONE results when there is no connectivity service, no active network, or a network
        // that is not yet connected.
        if (info == null || !info.isConnected()) return TYPE_NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI && !mobileDataEnabled) return TYPE_WIFI;
        // Any transport other than mobile or Wi-Fi gives TYPE_NONE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE && info.getType() != ConnectivityManager.TYPE_WIFI) return TYPE_NONE;
        // On Wi-Fi, the mobile network's info is fetched on its own and may be null. A null leaves
        // the subtype as NETWORK_TYPE_UNKNOWN, which falls to the default branch.
        NetworkInfo mobile = info.getType() == ConnectivityManager.TYPE_MOBILE ? info : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        int subtype = mobile != null ? mobile.getSubtype() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                // An unknown or unlisted subtype gives TYPE_WIFI when the active network is Wi-Fi,
                // and TYPE_4G when it is mobile. For example, Wi-Fi with mobileDataEnabled and no
                // mobile info yields TYPE_WIFI.
                return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_4G;
        }
    }
}
