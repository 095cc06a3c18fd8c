package news

/** The rows of a news list: a section title, a news item, or a template floor. */
enum class NewsType {
    TITLE,
    NEWS,
    FLOOR
}
