/*
 * Expands {item.field} placeholders in strings and string maps by reading values off objects
 * through reflection. Each placeholder's part before the first dot names an entry in the items
 * map, looked up in lowercase, and the part after the last dot names a property. The property is
 * read through a public getter derived from that name, falling back to a public field. Failed
 * lookups become empty text, not errors.
 */
package com.vallavel.alliance.sys.util

import com.google.common.base.CaseFormat
import java.util.Locale
import org.apache.commons.lang3.StringUtils

object ReflectionUtil {
    /**
     * Mutates the passed map in place and returns the same instance; only values that hold a
     * dotted placeholder are rewritten, and null values are left as they are.
     */
    fun resolveParametersInMap(map: MutableMap<String, String?>, items: Map<out String?, Any?> = HashMap()): Map<String, String?> {
        for (key in map.keys)
            if (needToResolveParameters(map[key]))
                map[key] = resolveParametersInString(map[key], items)

        return map;
    }

    /**
     * Behaves exactly like resolveParametersInMap; values are rewritten in place only when they
     * contain a dotted placeholder.
     */
    fun resolveParametersInMapNotNull(
        map: MutableMap<String, String?>,
        items: Map<out String?, Any?> = HashMap(),
    ): Map<String, String?> {
        for (key in map.keys)
            if (needToResolveParameters(map[key]))
                map[key] = resolveParametersInString(map[key], items)

        return map;
    }

    // Replaces each {item.field} placeholder with the value read from the matching item.
    fun resolveParametersInString(value: String?, items: Map<out String?, Any?> = HashMap()): String {
        if (value == null)
            return ""

        // Example: "id={article.share_url}" with items {"article" to obj} splits into item
        // "article" and field "share_url", calls obj.getShareUrl(), replaces the key text, then
        // strips one "{" and one "}".
        var result: String = value
        while (needToResolveParameters(result)) {
            val itemKey = StringUtils.substringBetween(result, "{", "}")
            val itemResolved: List<String> = itemKey?.split(".") ?: continue
            // The item key is lowercased with the default locale, so map keys must already be
            // lowercase; for "a.b.c" the item is "a" and the field is "c".
            val resolved = resolveParameterWithItem(items[itemResolved.first().lowercase(Locale.getDefault())], itemResolved.last())
            // replaceFirst treats the key as a regular expression pattern.
            result = result.replaceFirst(itemKey, resolved)
            result = StringUtils.replaceOnce(result, "{", "")
            result = StringUtils.replaceOnce(result, "}", "")
        }

        return result
    }

    /**
     * True only when some brace-delimited substring contains a dot, so "{name}" alone returns
     * false and leaves the string untouched.
     */
    fun needToResolveParameters(value: String?): Boolean {
        if (value == null) return false

        if (!(value.contains("{") && value.contains("}")))
            return false

        val list = StringUtils.substringsBetween(value, "{", "}")
        return list?.find { item -> item.contains(".") } != null
    }

    /**
     * Unlike needToResolveParameters, the whole value must be wrapped in braces, and only the
     * first brace pair is checked for a dot.
     */
    fun needToResolveParameter(value: String): Boolean {
        if (!(value.startsWith("{") && value.endsWith("}")))
            return false

        val list = StringUtils.substringBetween(value, "{", "}")
        return list?.contains(".") ?: false
    }

    fun resolveParameterWithItem(item: Any?, fieldName: String): String {
        if (item == null)
            return ""

        // try a camel-case getter first, then fall back to the public field.
        if (fieldName.contains("_")) {
            val valueMethod = getValueByMethodUnderscores(item, fieldName)
            valueMethod?.let {
                return it
            }
        } else {
            val valueMethod = getValueByMethodCamel(item, fieldName)
            valueMethod?.let {
                return it
            }
        }

        return getValueByFieldName(item, fieldName)
    }

    /**
     * getMethod finds only public no-argument methods, including inherited ones; any lookup or
     * invocation failure yields null so the caller can fall back to the field.
     */
    fun getValueByMethodCamel(item: Any, fieldName: String): String? {
        val methodName = "get" + CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_CAMEL, fieldName)
        try {
            val method = item.javaClass.getMethod(methodName)
            method.isAccessible = true
            return method.invoke(item)?.toString()
        } catch (exception: Exception) {
            return null
        }
    }

    fun getValueByMethodUnderscores(item: Any, fieldName: String): String? {
        val methodName = "get" + CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, fieldName)
        try {
            val method = item.javaClass.getMethod(methodName)
            method.isAccessible = true
            return method.invoke(item)?.toString()
        } catch (exception: Exception) {
            return null
        }
    }

    /**
     * getField sees only public fields; a missing field, a failure or a null value all produce an
     * empty string.
     */
    fun getValueByFieldName(item: Any, fieldName: String): String {
        try {
            val field = item.javaClass.getField(fieldName)
            field.isAccessible = true
            return field[item]?.toString() ?: ""
        } catch (exception: Exception) {
            return ""
        }
    }
}
