package config

/** How a system-config entry's content is read: a JSON list of strings, or a ConfigData object. */
enum class ContentType {
    LIST,
    OBJECT
}
