package app.judo.sdk.core.lang

/**
 * Replaces "{{key}}" placeholders in a node's strings with the values of its data context.
 * Returns null when a placeholder names a key the data doesn't hold.
 */
class Interpolator(private val data: Map<String, Any?>) {
    fun interpolate(theString: String): String? {
        var failed = false
        val result = PLACEHOLDER.replace(theString) { match ->
            val value = match.groupValues[1].trim().split('.').fold<String, Any?>(data) { acc, key ->
                (acc as? Map<*, *>)?.get(key)
            }
            if (value == null) failed = true
            value?.toString() ?: ""
        }
        return if (failed) null else result
    }

    private companion object {
        val PLACEHOLDER = Regex("""\{\{([^}]*)\}\}""")
    }
}
