package container

/**
 * The result of a pre-build: the parsed results by data key, taken by the first load that asks.
 */
class PreBuildContainer {
    val results = HashMap<String, org.json.JSONArray>()
}
