package com.torsano.ui.search

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.torsano.Storyteller
import com.torsano.clip.SearchInput
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.domain.entities.Error
import com.torsano.ui.compose.viewmodel.StorytellerClipsEntryPointViewModel
import com.torsano.ui.compose.viewmodel.StorytellerEntryPointViewModel
import com.torsano.ui.compose.viewmodel.StorytellerStoriesEntryPointViewModel
import com.torsano.ui.list.StorytellerListViewDelegate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.torsano.initializedSdk
import testsupport.await
import testsupport.awaitUntil
import testsupport.background

@RunWith(RobolectricTestRunner::class)
class SearchResultsTest {
    private val servers = initializedSdk()

    @After
    fun tearDown() {
        // Runs the UI work the last layout posted: left queued, Compose's shared main dispatcher waits on it in later tests.
        shadowOf(Looper.getMainLooper()).idle()
        background()
        servers.close()
    }

    private fun titlesFound(results: StorytellerEntryPointViewModel<*>): List<String>? {
        // As the SDK's list (StorytellerEntryPoint) drives it for a search.
        val delegate = object : StorytellerListViewDelegate {
            override fun onDataLoadStarted() = Unit
            override fun onDataLoadComplete(success: Boolean, error: Error?, dataCount: Int) = Unit
            override fun onPlayerDismissed() = Unit
        }
        results.bindComposable(delegate)
        results.search(SearchInput("fans"), delegate)
        return await { results.getTileListDataFlow().value.filter { !it.placeholder }.map { it.title }.takeIf { it.isNotEmpty() } }
    }

    @Test
    fun searchReturnsTheMatchingStoriesAndClips() {
        // "fans" is the title of a story and the category of the clip "Crowd song".
        assertEquals(listOf("Fans"), titlesFound(StorytellerStoriesEntryPointViewModel(StorytellerStoriesDataModel(), SearchInput("fans"))))
        assertEquals(listOf("Crowd song"), titlesFound(StorytellerClipsEntryPointViewModel(StorytellerClipsDataModel(""), SearchInput("fans"))))
    }

    @Test
    @OptIn(ExperimentalComposeUiApi::class)
    fun searchScreenListsTheFoundStoriesAndClips() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Storyteller.openSearch(host)
        val screen = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val root = (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        // The user types "fans" in the search field and presses the keyboard's search key.
        val field = root.semanticsOwner.getAllSemanticsNodes(true).first { SemanticsActions.OnImeAction in it.config }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString("fans"))
        field.config[SemanticsActions.OnImeAction].action!!()
        assertTrue(awaitUntil {
            // What a frame's draw does on a device (Robolectric draws none): lay out the tiles the lists recomposed.
            root.measureAndLayoutForTest()
            val texts = root.semanticsOwner.getAllSemanticsNodes(true).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            texts.map { it.text }.containsAll(listOf("Fans", "Crowd song"))
        })
    }
}
