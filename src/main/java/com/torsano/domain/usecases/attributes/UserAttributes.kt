/*
 * Contract for per-user data: a set of followed categories and a map of custom string attributes,
 * each with add and remove operations, plus a locale setter; the companion holds fixed string
 * keys.
 */
package com.torsano.domain.usecases.attributes

interface UserAttributes {

    val followedCategories: Set<String>

    val customAttributes: Map<String, String>

    fun addFollowedCategory(category: String)

    fun removeFollowedCategory(category: String)

    fun addFollowedCategories(categories: List<String>)

    fun setCustomAttribute(key: String, value: String)

    fun removeCustomAttribute(key: String)

    fun setLocale(locale: String)

    companion object {
        const val KEY_LOCALE = "stLocale"
        const val KEY_USER_ATTRIBUTES = "userAttributes"
        const val KEY_USER_FOLLOWED_CATEGORIES = "userFollowedCategories"
    }
}
