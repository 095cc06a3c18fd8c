/*
 * Provides a bridge processor base whose interface execute returns null. Subclasses override the
 * overload that also receives a TNContext, which itself returns null by default.
 */
package com.jd.taronative.api.interfaces

import android.app.Activity

import com.jd.taronative.base.TNContext

import org.json.JSONException

import java.lang.ref.WeakReference

abstract class WithTNContextProcessor : IBridgeProcessor {
  @Throws(JSONException::class)
  override fun execute(weak: WeakReference<Activity>?, method: String?, vararg args: Any): Any? {
    return null
  }

  @Throws(JSONException::class)
  open fun execute(weak: WeakReference<Activity>, tnContext: TNContext, method: String?, vararg args: Any): Any? {
      return null
  }
}
