/*
 * Gives JavaScript a one-shot, reverse-geocoded location through a promise. getLocation builds a
 * LocationUtil listener whose onFound and onError callbacks stop updates, clear its
 * locationManager and settle the promise. The locationUtil field, together with a non-null
 * locationManager on it, marks a request in flight, so a second call during one is rejected.
 * Starting a request picks a provider, then either asks for permission through PermissionRequest
 * with LocationPermissionCallback or requests updates directly. invalidate stops any running
 * updates.
 */
package com.eldero.jmportal.rtn.location

import android.location.Geocoder
import android.location.LocationManager
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.talvaria.jingtong.business.PermissionRequest
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import java.util.Locale

class TBMLocationModule(reactContext: ReactApplicationContext) :
  NativeLocationSpec(reactContext) {

  val reactContext: ReactApplicationContext = reactContext

  override fun getName() = NAME
  /**
   * Non-null locationManager on this listener is the busy flag checked before a new request
   * starts; the callbacks and invalidate reset it to null.
   */
  private var locationUtil: LocationUtil? = null

  override fun getLocation(promise: Promise?) {
    // Precondition: currentActivity must be a FragmentActivity for this cast to succeed.
    val util = LocationUtil(reactContext.currentActivity as FragmentActivity, LocationPriority.PRIORITY_SPEED,
      onFound = { location, _ ->
        if (location == null) return@LocationUtil
        locationUtil?.let { current ->
          current.locationManager?.removeUpdates(current)
          // Clearing locationManager here is what lets a later getLocation call start a new
          // request.
          current.locationManager = null
        }
        try {
          val geocoder = Geocoder(reactContext.applicationContext, Locale.getDefault())
          // Only the first geocoder match is used. The longitude and latitude returned to
          // JavaScript are the address's, not the raw fix's.
          val addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
          val address = if (addresses?.isNotEmpty() == true) addresses[0] else null
          if (address != null) {
            val map: WritableMap = Arguments.createMap()
            map.putDouble("longitude", address.longitude)
            map.putDouble("latitude", address.latitude)
            map.putString("address", address.getAddressLine(0))
            map.putString("province", address.adminArea)
            map.putString("cityName", address.locality)
            // region is always sent as null.
            map.putString("region", null)
            promise?.resolve(map)
          } else {
            // A null or empty geocoder result rejects the promise.
            promise?.reject("定位失败")
          }
        } catch (e: Exception) {
          Log.e("fhj", e.message ?: "")
          promise?.reject(e.message)
        }

      }, onError = {
        Log.e("fhj", it)
        locationUtil?.let { current ->
          current.locationManager?.removeUpdates(current)
          current.locationManager = null
        }
        promise?.reject(it)
      }
    )

    // Start requesting location updates unless a request is already running
    if (locationUtil?.locationManager == null) {
      // Stored before updates start so the callbacks' locationUtil?.let finds this instance and
      // can stop it.
      locationUtil = util
      val context = util.context
      // "location" is the string value of Context.LOCATION_SERVICE.
      util.locationManager = context.getSystemService("location") as LocationManager
      val allProviders = util.locationManager!!.allProviders
      Log.i("LocationUtil", "providers=$allProviders")
      // Priority is always PRIORITY_SPEED here, as passed above, so speedCriteria is chosen.
      // PRIORITY_CUSTOM would keep the existing criteria.
      util.criteria = when (util.priority) {
        LocationPriority.PRIORITY_SPEED -> util.speedCriteria
        LocationPriority.PRIORITY_ACCURACY -> util.accuracyCriteria
        LocationPriority.PRIORITY_BALANCED -> util.balancedCriteria
        LocationPriority.PRIORITY_CUSTOM -> util.criteria
      }
      var provider = "fused"
      if (!allProviders.contains("fused")) {
        // Example: with providers [gps, network, passive], getBestProvider picks among enabled
        // ones that match the criteria. If it returns null, "network" is used.
        provider = util.locationManager!!.getBestProvider(util.criteria, true) ?: "network"
      }
      Log.i("LocationUtil", "locationProvider=$provider")
      val hasFinePermission = ContextCompat.checkSelfPermission(
        context, "android.permission.ACCESS_FINE_LOCATION"
      ) == PackageManager.PERMISSION_GRANTED
      val hasCoarsePermission = ContextCompat.checkSelfPermission(
        context, "android.permission.ACCESS_COARSE_LOCATION"
      ) == PackageManager.PERMISSION_GRANTED
      try {
        Log.i("LocationUtil", "requestLocationPermission：$hasFinePermission")
        // Either fine or coarse permission is enough to start directly; only when both are missing
        // is fine location requested.
        if (!hasFinePermission && !hasCoarsePermission) {
          // Ask for the permission first; the callback starts the updates
          val permissionRequest = PermissionRequest()
          permissionRequest.context = context
          permissionRequest.permission("android.permission.ACCESS_FINE_LOCATION")
          permissionRequest.rationale("用于在站点切换中获取位置信息")
          permissionRequest.request(LocationPermissionCallback(util, provider))
        } else {
          // A min distance of 0 means updates arrive on util.interval regardless of movement.
          util.locationManager!!.requestLocationUpdates(provider, util.interval, 0f, util)
        }
      } catch (e: Exception) {
        Log.e("LocationUtil", e.message ?: "")
        // Start failures go through util.onError, which rejects the promise and clears
        // locationManager.
        util.onError(e.message ?: "获取定位失败")
      }
    } else {
      // Returns before the trailing assignment, so the in-flight listener is not replaced.
      promise?.reject("请勿重复获取定位")
      return
    }
    locationUtil = util
  }

  override fun invalidate() {
    super.invalidate()
    // Stops updates so the listener does not keep receiving fixes after the module is torn down.
    locationUtil?.let { current ->
      current.locationManager?.removeUpdates(current)
      current.locationManager = null
    }
  }

  companion object {

    const val NAME = "DHRTNLocation"

  }
}
