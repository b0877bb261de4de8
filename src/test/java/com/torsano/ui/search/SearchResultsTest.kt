package com.torsano.ui.search

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.clip.SearchFiltersSheet
import com.torsano.clip.SearchInput
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.entities.Error
import com.torsano.ui.compose.viewmodel.StorytellerClipsEntryPointViewModel
import com.torsano.ui.compose.viewmodel.StorytellerEntryPointViewModel
import com.torsano.ui.compose.viewmodel.StorytellerStoriesEntryPointViewModel
import com.torsano.ui.list.StorytellerListViewDelegate
import org.junit.After
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.torsano.initializedSdk
import testsupport.await
import testsupport.background

@RunWith(RobolectricTestRunner::class)
class SearchResultsTest {
    private val servers = initializedSdk()

    @After
    fun tearDown() {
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

    /** The search screen as Storyteller.openSearch opens it, and its Compose root. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun openScreen(): Pair<SearchActivity, ViewRootForTest> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        Storyteller.openSearch(host)
        val screen = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        return screen to (screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
    }

    private fun ViewRootForTest.nodes() = semanticsOwner.getAllSemanticsNodes(true)

    /** The user types [query] in the search field and presses the keyboard's search key. */
    private fun ViewRootForTest.search(query: String) {
        val field = nodes().first { SemanticsActions.OnImeAction in it.config }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(query))
        field.config[SemanticsActions.OnImeAction].action!!()
    }

    /** The texts on screen once [check] holds for them. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun ViewRootForTest.textsWhen(check: (List<String>) -> Boolean): List<String>? = await {
        // What a frame's draw does on a device (Robolectric draws none): lay out the tiles the lists recomposed.
        measureAndLayoutForTest()
        nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }.takeIf(check)
    }

    @Test
    fun searchScreenListsTheFoundStoriesAndClips() {
        val (_, root) = openScreen()
        root.search("fans")
        assertNotNull(root.textsWhen { it.containsAll(listOf("Fans", "Crowd song")) })
    }

    @Test
    fun aSecondQueryListsItsOwnClips() {
        val (_, root) = openScreen()
        root.search("fans")
        assertNotNull(root.textsWhen { "Crowd song" in it })
        root.search("derby")
        assertNotNull(root.textsWhen { "Derby penalty" in it && "Crowd song" !in it })
    }

    @Test
    fun filtersAppliedInTheSheetChangeWhatBothListsSearch() {
        val (screen, root) = openScreen()
        // The bar's filters control opens the sheet; there the user picks clips, sorted by likes, and applies.
        root.nodes().first { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("Filters") }
            .config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = screen.supportFragmentManager.fragments.filterIsInstance<SearchFiltersSheet>().single().requireDialog()
        listOf(R.id.storyteller_btn_content_type_clips, R.id.storyteller_btn_sort_by_like_count, R.id.storyteller_btn_apply)
            .forEach { sheet.findViewById<View>(it).performClick() }
        root.search("derby")

        // Below the clips header: the clips whose title has "derby", most liked first (the stand-in's data has them in another order).
        val clips = listOf("Derby winner from thirty yards out", "Derby penalty", "Derby warm-up")
        val texts = root.textsWhen { it.dropWhile { t -> t != "Clips" }.drop(1) == clips && "No results" !in it }
        assertNotNull(texts)
        // The search is reported through the scope's tracker, with its sort and filter.
        runBlocking { (ComponentHolder.get() as StorytellerComponent).interactionsDaemonController.get().flush() }
        val reported = servers.storyteller.posted.map { it.second.replace(Regex("\\s"), "") }
        assertTrue(reported.toString(), reported.any {
            it.contains("\"activityItemType\":\"performedSearch\"") && it.contains("\"searchTerm\":\"derby\"") &&
                it.contains("\"searchSort\":\"likes\"") && it.contains("\"searchFilter\":\"contentType=clips&datePosted=all\"")
        })
    }

    @Test
    fun aQueryLongerThan32CharactersIsSearchedAsItsFirst32() {
        val (_, root) = openScreen()
        // Only its first 32 characters, "Derby winner from thirty yards o", are part of a clip's title.
        root.search("Derby winner from thirty yards out, what a strike")
        assertNotNull(root.textsWhen { "Derby winner from thirty yards out" in it })
        val field = root.nodes().first { SemanticsActions.OnImeAction in it.config }
        assertEquals("Derby winner from thirty yards o", field.config[SemanticsProperties.EditableText].text)
    }
}
