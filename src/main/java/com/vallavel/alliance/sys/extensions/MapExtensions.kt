package com.vallavel.alliance.sys.extensions

/**
 * The map stored under key, copied so it can be changed; an empty map when there is none.
 */
@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.getAsMutableMap(key: String): MutableMap<String, Any?> =
    (this[key] as? Map<String, Any?>)?.toMutableMap() ?: mutableMapOf()

@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.getAsMap(key: String): Map<String, Any?> = (this[key] as? Map<String, Any?>) ?: emptyMap()

fun Map<String, Any?>.getAsString(key: String): String? = this[key] as? String
