package com.torsano.ui.pager.clips.categorydetails

import android.app.Activity
import android.content.Intent
import com.torsano.Storyteller
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.SearchScope
import com.torsano.domain.entities.Category
import com.torsano.ui.list.clips.StorytellerClipListUiState
import com.torsano.ui.pager.ClipPagerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.torsano.initializedSdk
import org.robolectric.Shadows.shadowOf
import testsupport.await
import testsupport.awaitUntil
import testsupport.background

@RunWith(RobolectricTestRunner::class)
class ClipCategoryDetailsTest {
    private val servers = initializedSdk()
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        background()
        servers.close()
    }

    @Test
    fun categoryDetailsListTheCategorysClips() {
        // The details open over a clip of a collection the player shows.
        Storyteller.openCollection(host, Storyteller.StorytellerClipCollectionConfiguration("highlights", clipId = "c3"))
        Robolectric.buildActivity(ClipPagerActivity::class.java, await { shadowOf(host).nextStartedActivity }).setup()
        val intent = Intent(host, ClipCategoryDetailsActivity::class.java)
            .putExtra("ARG_CATEGORY_DETAILS", Category("Keeper", "keeper", "category", "Keeper"))
            .putExtra("ARG_SCOPE_ID", ClipCollectionScope("highlights"))
            .putExtra("ARG_CLIP_ID", "c3")
        val details = Robolectric.buildActivity(ClipCategoryDetailsActivity::class.java, intent).setup().get()
        // The screen's clips grid searches the category's title.
        val grid = SearchScope(details.searchInputLazy.value, false, "")
        val list = await { runCatching { details.clipsControllerManager.existingControllerOf(grid) }.getOrNull() }!!
            .listUiState.stateIn(CoroutineScope(Dispatchers.Unconfined), SharingStarted.Eagerly, null)
        // Placeholders stand until the search's clips come.
        assertTrue(awaitUntil { (list.value as? StorytellerClipListUiState.Success)?.clipFeed?.clips?.map { it.id } == listOf("c3") })
    }
}
