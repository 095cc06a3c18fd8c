package com.eldero.android.jms.storage

/**
 * Where the push SDK keeps its state (PushConfig's stored fields) between runs.
 */
object DeviceModuleCompanion {

    val storage: DeviceStorage = DeviceStorage("jms_push_storage")
}
