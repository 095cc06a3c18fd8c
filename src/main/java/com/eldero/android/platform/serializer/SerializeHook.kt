/*
 * Declares hooks for opening an MMKV instance and turning stored bytes back into objects.
 */
package com.eldero.android.platform.serializer

import com.tencent.mmkv.MMKV

/**
 * 序列化的hook
 */
interface SerializeHook {

    fun openMmkv(mode: Int, mmkvId: String, cryptKey: String): MMKV

    fun deserialize(key: String, cls: Class<Any>, bytes: ByteArray): Any?
}
