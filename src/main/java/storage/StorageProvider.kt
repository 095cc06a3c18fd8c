package storage

import android.content.Context
import android.content.SharedPreferences
import com.jd.taronative.api.TaroNative

/**
 * The template storage ("tnGlobal" set/get/remove): one preferences file per storage key.
 */
object StorageProvider {

    private const val PREFIX = "tn_storage_"

    @JvmStatic
    fun getPreferences(key: String): SharedPreferences? {
        val context = TaroNative.getController()?.context ?: return null
        return context.getSharedPreferences(PREFIX + key, Context.MODE_PRIVATE)
    }
}
