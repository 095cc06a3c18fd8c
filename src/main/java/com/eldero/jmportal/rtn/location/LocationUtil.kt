package com.eldero.jmportal.rtn.location

import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * One location request: the listener given to LocationManager, with the criteria for each priority.
 * onFound gets each fix (or null with a message), onError a failure text.
 */
class LocationUtil(
    activity: FragmentActivity,
    val priority: LocationPriority,
    val onFound: (Location?, String?) -> Unit,
    val onError: (String) -> Unit
) : LocationListener {

    val context: Context = activity

    var locationManager: android.location.LocationManager? = null

    /** Milliseconds between updates. */
    var interval: Long = 1000L

    val speedCriteria = Criteria().apply {
        accuracy = Criteria.ACCURACY_COARSE
        powerRequirement = Criteria.POWER_LOW
    }

    val accuracyCriteria = Criteria().apply {
        accuracy = Criteria.ACCURACY_FINE
        powerRequirement = Criteria.POWER_HIGH
    }

    val balancedCriteria = Criteria().apply {
        accuracy = Criteria.ACCURACY_COARSE
        powerRequirement = Criteria.POWER_MEDIUM
    }

    var criteria: Criteria = balancedCriteria

    override fun onLocationChanged(location: Location) {
        onFound(location, null)
    }

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }
}
