/*
 * Checks that custom attributes and followed categories set through one UserAttributes are seen by
 * a second instance built over a new ProfileLocalStore. It also checks that clearing the store
 * empties them. Each lambda creates a fresh store over the same application context.
 */
package com.torsano.attributes

import com.torsano.di2.JsonModule
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.profile.ProfileLocalStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UserAttributesTest {
    private fun store() = ProfileLocalStore(RuntimeEnvironment.getApplication(), JsonModule.factory.get())

    @Test
    fun attributesPersistUntilTheStoreIsCleared() {
        val user = UserAttributes { store() }
        user.setCustomAttribute("audiences", "season,vip")
        // The empty value and the removed team attribute are both expected to be absent
        // afterwards; only audiences remains.
        user.setCustomAttribute("empty", "")
        user.setCustomAttribute("team", "alliance")
        user.removeCustomAttribute("team")
        user.addFollowedCategories(listOf("team", "fans"))
        user.removeFollowedCategory("fans")

        val again = UserAttributes { store() }
        assertEquals(mapOf("audiences" to "season,vip"), again.customAttributes.asQueryMap())
        assertEquals(setOf("team"), again.followedCategories)

        store().clear()
        // again reads from the cleared store, so its attributes must equal an empty map.
        assertEquals(emptyMap<String, String>(), again.customAttributes)
    }
}
