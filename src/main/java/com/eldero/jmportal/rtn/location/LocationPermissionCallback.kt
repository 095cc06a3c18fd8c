package com.eldero.jmportal.rtn.location

import com.talvaria.jingtong.business.PermissionRequest

/**
 * Starts the location updates once the permission is granted; a refusal ends the request with an error.
 */
class LocationPermissionCallback(
    val util: LocationUtil,
    val provider: String
) : PermissionRequest.Callback {

    override fun onGranted() {
        try {
            util.locationManager?.requestLocationUpdates(provider, util.interval, 0f, util)
        } catch (e: SecurityException) {
            util.onError(e.message ?: "获取定位失败")
        }
    }

    override fun onDenied(denied: List<String>) {
        util.onError("未获得定位权限")
    }
}
