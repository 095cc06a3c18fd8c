/*
 * Stores, reads and deletes values in SharedPreferences files obtained from StorageProvider, where
 * key picks the file and jsonName the entry. Each storage method logs its arguments first, then
 * returns early when key or jsonName is empty; the getters return null in that case. Writes always
 * store jsonValue.toString(), and edits are committed with apply.
 */
package com.jd.taronative.basic.processors

import storage.StorageProvider

import android.content.SharedPreferences
import android.text.TextUtils

import com.jd.taronative.api.interfaces.BaseBridgeProcessor
import com.jd.taronative.utils.TNLogger

class TNGlobalProcessor() : BaseBridgeProcessor() {

    override fun destroy() {

    }

    //存
    fun setStorage(key: String?, jsonName: String?, jsonValue: Any?) {
        TNLogger.log("setStorage $key $jsonName $jsonValue")
        if (checkParams(key, jsonName)) return
        // The key!! cannot throw here, because checkParams has already rejected a null or empty
        // key. A null preferences object turns the rest into a no-op.
        val sharePreferences = StorageProvider.getPreferences(key!!)
        val edit = sharePreferences?.edit()
        // A null jsonValue is stored as the text "null" rather than removing the entry.
        val res = edit?.putString(jsonName, jsonValue.toString())
        res?.apply()
    }

    //取
    fun getStorage(key: String?, jsonName: String?): Any? {
        TNLogger.log("getStorage $key $jsonName")
        if (checkParams(key, jsonName)) return null
        val sharePreferences = StorageProvider.getPreferences(key!!)
        return sharePreferences?.getString(jsonName, null)
    }

    //删
    fun removeStorage(key: String?, jsonName: String?) {
        TNLogger.log("removeStorage $key $jsonName")
        if (checkParams(key, jsonName)) return
        val sharePreferences = StorageProvider.getPreferences(key!!)
        val edit = sharePreferences?.edit()
        // In SharedPreferences, putting a null value removes that entry, so later reads fall back
        // to their defaults.
        val res = edit?.putString(jsonName, null)
        res?.apply()
    }

    //改
    fun updateStorage(key: String?, jsonName: String?, jsonValue: Any?) {
        TNLogger.log("updateStorage $key $jsonName $jsonValue")
        if (checkParams(key, jsonName)) return
        // An update is the same write as setStorage, and the entry does not need to exist already.
        setStorage(key, jsonName, jsonValue)
    }

    //取
    fun getStorageByType(key: String?, jsonName: String?, type: Int?): Any? {
        TNLogger.log("getStorageByType $key $jsonName $type")
        if (checkParams(key, jsonName, type)) return null

        val sharePreferences = StorageProvider.getPreferences(key!!)
        // Codes 0..3 read int, long, float and boolean; any other code reads a string. Missing
        // keys yield -1, -1, -1f or false, which cannot be told apart from stored values. A typed
        // read of a key that holds another type parses its text instead, since setStorage writes
        // only strings.
        return when (type) {
            0 -> return try { sharePreferences?.getInt(jsonName, -1) } catch (e: ClassCastException) { storedText(sharePreferences, jsonName)?.toIntOrNull() ?: -1 }
            1 -> return try { sharePreferences?.getLong(jsonName, -1) } catch (e: ClassCastException) { storedText(sharePreferences, jsonName)?.toLongOrNull() ?: -1L }
            2 -> return try { sharePreferences?.getFloat(jsonName, -1f) } catch (e: ClassCastException) { storedText(sharePreferences, jsonName)?.toFloatOrNull() ?: -1f }
            // For example, setStorage wrote "true", so getBoolean throws ClassCastException and
            // the text parses to true; stored text "yes" would give false.
            3 -> return try { sharePreferences?.getBoolean(jsonName, false) } catch (e: ClassCastException) { storedText(sharePreferences, jsonName)?.toBoolean() ?: false }
            else -> return sharePreferences?.getString(jsonName, null)
        }
    }

    private fun checkParams(key: String?, jsonName: String?): Boolean {
        return TextUtils.isEmpty(key) || TextUtils.isEmpty(jsonName)
    }

    /**
     * Reads the raw stored object through getAll whatever its type and turns it into text. Returns
     * null when the entry is absent.
     */
    private fun storedText(sp: SharedPreferences?, name: String?): String? {
        return sp?.all?.get(name)?.toString()
    }

    private fun checkParams(key: String?, jsonName: String?, type: Int?): Boolean {
        return TextUtils.isEmpty(key) || TextUtils.isEmpty(jsonName) || type == null
    }
}
