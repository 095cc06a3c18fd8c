package sysconfig

import com.talvaria.jingtong.data.SystemConfigResponse
import com.talvaria.jingtong.utils.PreferenceStore
import config.ContentType
import java.util.concurrent.ConcurrentHashMap

/**
 * The system configs (white list) the start page fetches by key: each stored with its version in the
 * preference store ("system_config_<key>") and kept parsed in memory.
 */
object SystemConfigManager {
    private const val PREFIX = "system_config_"

    /** The keys the app always asks for, in this order. */
    @JvmField
    val defaultKeys: List<String> = listOf("SOCIAL_SECURITY_CARD", "JD_LOGIN", "EBL_CODE", "VITALITY_VERSION")

    private val configs = ConcurrentHashMap<String, SystemConfigResponse>()

    /** Every key held now: the default keys and any other the server sent. */
    @JvmStatic
    fun allKeys(): Set<String> {
        val keys = LinkedHashSet(defaultKeys)
        PreferenceStore.prefs.all.keys.filter { it.startsWith(PREFIX) }.mapTo(keys) { it.removePrefix(PREFIX) }
        return keys
    }

    @JvmStatic
    fun getConfig(key: String): SystemConfigResponse? {
        configs[key]?.let { return it }
        val json = PreferenceStore.prefs.getString(PREFIX + key, null)
        if (json.isNullOrBlank()) return null
        val config = PreferenceStore.fromJson(json, SystemConfigResponse::class.java) ?: return null
        parse(config)
        configs[key] = config
        return config
    }

    /** Stores the configs of a white-list reply; a key whose version did not change keeps its content. */
    @JvmStatic
    fun save(result: Map<String, SystemConfigResponse?>?) {
        result?.forEach { (key, config) ->
            if (config == null || config.content.isNullOrBlank()) return@forEach
            parse(config)
            configs[key] = config
            PreferenceStore.putString(PREFIX + key, SystemConfigResponse.toJson(config))
        }
    }

    private fun parse(config: SystemConfigResponse) {
        val content = config.content?.trim()
        config.parseContent(if (content != null && content.startsWith("[")) ContentType.LIST else ContentType.OBJECT)
    }
}
