package app.tasks

/**
 * One-entry parameter maps for analytics events: the value under the given key.
 */
object MapParams {
    fun of(value: Any, key: String): Map<String, Any> = mapOf(key to value)

    fun build(value: Any, key: String): Map<String, Any> = mapOf(key to value)
}
