package com.torsano.stories

import com.torsano.di2.ScopeModule
import com.torsano.prefs.PreferencesHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ClipLikeServiceTest {
    @Test
    fun aClipLikedThroughTheStatusRepositoryIsSeenUntilUnliked() {
        val prefs = PreferencesHolder(RuntimeEnvironment.getApplication(), ScopeModule.factory.get())
        val likes = UserStatusRepositoryImpl(prefs, InMemoryClipLikeService(), InMemoryClipShareService()).dataSourceImpl
        likes.addLikedClip("c1")
        likes.addLikedClip("c2")
        likes.removeLikedClip("c1")
        assertEquals(setOf("c2"), likes.likedClipIds.value)
    }
}
