package com.eldero.jmportal.rtn.location

import com.talvaria.jingtong.utils.permission.`LocationPermissionHelper$LocationPermissionCallback`

/**
 * Starts the location updates once the permission is granted; a refusal ends the request with an error.
 */
class LocationPermissionCallback(
    val util: LocationUtil,
    val provider: String
) : `LocationPermissionHelper$LocationPermissionCallback` {

    override fun onPermissionGranted() {
        try {
            util.locationManager?.requestLocationUpdates(provider, util.interval, 0f, util)
        } catch (e: SecurityException) {
            util.onError(e.message ?: "获取定位失败")
        }
    }

    override fun onPermissionDenied() {
        util.onError("未获得定位权限")
    }
}
