/*
 * Looks up an enum constant by name, returning null for null input.
 */
package com.vallavel.alliance.sys.extensions

inline fun <reified T : Enum<T>> safeValueOf(type: String?): T? {
    // Only null is handled; a name that matches no constant still throws, as Enum.valueOf does.
    return type?.let { java.lang.Enum.valueOf(T::class.java, type) }
}
