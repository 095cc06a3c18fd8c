/*
 * Lets JavaScript request a QR scan. scan launches a coroutine in BusScope that subscribes to
 * ChannelBus and waits for a ScanResultEvent. It then opens QRCodeScanActivity. The promise
 * resolves with the result text of the first accepted event, and later events are ignored.
 */
package com.eldero.jmportal.rtn.qrscan

import android.content.Intent

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import com.eldero.android.platform.eventbus.ChannelBus

import bus.BusScope

class TBMQRScanModule(
  val reactContext: ReactApplicationContext
) : NativeQRScanSpec(reactContext), CoroutineScope {

  companion object {
    const val NAME = "DHRTNQRScan"
  }

  override fun getName(): String {
    return NAME
  }

  override fun invalidate() {
    super.invalidate()
    this@TBMQRScanModule.coroutineContext.cancel()
  }

  override val coroutineContext: CoroutineContext
    get() = SupervisorJob() + Dispatchers.Main.immediate
  override fun scan(promise: Promise?) {
    BusScope().launch {
      // With this empty array, every tag passes the check below.
      val filter = arrayOf<String>()
      val channel = ChannelBus.channel.openSubscription()
      // The loop stops after resolving the first matching event, and the subscription is then
      // cancelled.
      for(event in channel) when(val strong = event.payload) {
        is ScanResultEvent -> {
          // 如果设置为全接收，则永远不会执行到下面的条件语句
          if(filter.isNotEmpty() && event.tag !in filter) continue
          // Resolves with the scanned text, and other payload types keep the loop waiting.
          promise?.resolve(strong.result)
          break
        }
        else -> continue
      }
      channel.cancel()
    }
    reactContext.currentActivity?.let {
      // The activity is started without requesting a result, so the outcome reaches scan only
      // through ChannelBus.
      it.startActivity(Intent(it, QRCodeScanActivity::class.java))
    }
  }

}
