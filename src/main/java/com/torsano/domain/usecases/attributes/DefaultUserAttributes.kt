/*
 * Exposes followed categories, custom attributes and locale as a thin view over ProfileLocalStore;
 * each read and write calls store.get() afresh, so nothing is held here and each change goes
 * straight to the store the provider returns at that moment.
 */
package com.torsano.domain.usecases.attributes

import com.torsano.profile.ProfileLocalStore
import javax.inject.Provider

/** The user attributes of Storyteller.user, stored in the [ProfileLocalStore]. */
fun UserAttributes(store: Provider<ProfileLocalStore>): UserAttributes = DefaultUserAttributes(store)

internal class DefaultUserAttributes(private val store: Provider<ProfileLocalStore>) : UserAttributes {
    override val followedCategories: Set<String>
        get() = store.get().followedCategories

    override val customAttributes: Map<String, String>
        get() = store.get().customAttributes

    override fun addFollowedCategory(category: String) = addFollowedCategories(listOf(category))

    override fun removeFollowedCategory(category: String) {
        // Removing a category that is not followed leaves the set unchanged.
        store.get().followedCategories -= category
    }

    override fun addFollowedCategories(categories: List<String>) {
        store.get().followedCategories += categories
    }

    override fun setCustomAttribute(key: String, value: String) {
        // An existing key is overwritten with the new value.
        store.get().customAttributes += key to value
    }

    override fun removeCustomAttribute(key: String) {
        store.get().customAttributes -= key
    }

    override fun setLocale(locale: String) {
        store.get().locale = locale
    }
}
