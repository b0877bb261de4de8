/*
 * Follows a clip collection from the SDK's open call to the category details screen. The host's
 * started intent builds the clip pager, the page for clip c3 runs its clip action, and the intent
 * that action starts builds the details activity. That screen's clips controller for its search
 * scope is then collected until it reports the clip. Every hand-off is wrapped in await, because
 * the next intent, the fragments and the controller only exist after the code has had time to run.
 */
package com.torsano.ui.pager.clips.categorydetails

import android.app.Activity
import com.torsano.Storyteller
import com.torsano.ads.SearchScope
import com.torsano.pager.ClipDetailFragment
import com.torsano.ui.list.clips.StorytellerClipListUiState
import com.torsano.ui.pager.ClipPagerActivity
import com.torsano.ui.pager.StorytellerClipsFragment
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
import org.robolectric.RuntimeEnvironment
import com.torsano.initializedSdk
import org.robolectric.Shadows.shadowOf
import testsupport.await
import testsupport.awaitUntil
import testsupport.background

@RunWith(RobolectricTestRunner::class)
class ClipCategoryDetailsTest {
    /**
     * A property initialiser, so each test instance gets its own servers; tearDown closes them
     * after background().
     */
    private val servers = initializedSdk()
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() {
        background()
        servers.close()
    }

    @Test
    fun clipPagesCategoryOpensItsDetailsWithTheCategorysClips() {
        // The clip page of a collection the player shows opens its clip's category (the action bar's category thumbnail).
        Storyteller.openCollection(host, Storyteller.StorytellerClipCollectionConfiguration("highlights", clipId = "c3"))
        // Built from the intent the host started, so the pager receives the collection and the
        // clip id passed to openCollection.
        val player = Robolectric.buildActivity(ClipPagerActivity::class.java, await { shadowOf(host).nextStartedActivity }).setup().get()
        val page = await {
            player.supportFragmentManager.fragments.firstNotNullOfOrNull { (it as? StorytellerClipsFragment)?.clipPagerFragment }
                ?.childFragmentManager?.fragments?.firstOrNull { it is ClipDetailFragment && it.clip.id == "c3" } as ClipDetailFragment?
        }!!
        page.performClipAction()
        val intent = await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }!!
        val details = Robolectric.buildActivity(ClipCategoryDetailsActivity::class.java, intent).setup().get()
        // The screen's clips grid searches the category's title.
        val grid = SearchScope(details.searchInputLazy.value, false, "")
        // Any exception from existingControllerOf is turned into null, so await keeps retrying
        // until the grid's controller exists. SharingStarted.Eagerly on Dispatchers.Unconfined
        // starts collecting at once, so list.value follows each state the controller emits.
        val list = await { runCatching { details.clipsControllerManager.existingControllerOf(grid) }.getOrNull() }!!
            .listUiState.stateIn(CoroutineScope(Dispatchers.Unconfined), SharingStarted.Eagerly, null)
        // Placeholders stand until the search's clips come.
        assertTrue(awaitUntil { (list.value as? StorytellerClipListUiState.Success)?.clipFeed?.clips?.map { it.id } == listOf("c3") })
    }
}
