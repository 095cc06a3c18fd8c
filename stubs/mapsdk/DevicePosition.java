// Part of the stand-ins for the Baidu and AMap location SDKs (not served): where those SDKs fix the
// device's position from GPS, Wi-Fi and cell data, the stand-ins take the newest last-known position of
// Android's LocationManager (GPS, network, passive; Robolectric shadows it in tests) and its address from
// android.location.Geocoder. Positions are handed on as the device reports them, with no datum shift.
package mapsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

public final class DevicePosition {
    private DevicePosition() {
    }

    /** The newest last-known position of the device's providers, or null (none, or no permission). */
    @SuppressLint("MissingPermission")
    public static Location lastKnown(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider
            }
        }
        return best;
    }

    /** The address of a position, or null when the geocoder knows none. */
    public static Address address(Context context, double latitude, double longitude) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
            return list == null || list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The address as one line: its address lines joined, or null. */
    public static String line(Address address) {
        if (address == null) {
            return null;
        }
        if (address.getMaxAddressLineIndex() < 0) {
            return address.getFeatureName();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i));
        }
        return sb.toString();
    }
}
