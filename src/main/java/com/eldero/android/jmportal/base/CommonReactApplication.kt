/*
 * Lets an application supply a React Native host chosen by directory name.
 */
package com.eldero.android.jmportal.base

import com.eldero.android.jmportal.CommonReactNativeHost

interface CommonReactApplication {
    fun getReactNativeHost(directoryName:String?): CommonReactNativeHost
}
