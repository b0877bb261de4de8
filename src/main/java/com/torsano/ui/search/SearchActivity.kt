package com.torsano.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.torsano.R
import com.torsano.activity.StorytellerBaseActivity
import com.torsano.ads.ScopeHandle
import com.torsano.ads.SearchScope
import com.torsano.clip.SearchInput
import com.torsano.clip.StoryLaunchArgs
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.SearchFrom
import com.torsano.scope.readScope
import com.torsano.scope.toScopeExtra
import com.torsano.ui.compose.search.SearchUiState
import com.torsano.ui.compose.search.results.StorytellerSearchResults
import com.torsano.ui.list.StorytellerListViewDelegate

/**
 * The search screen: the query, with the scope's filters, goes to the search results ([StorytellerSearchResults]:
 * the stories row and the clips grid of the scope's collection search it; a tapped story or clip opens its player).
 * The screen holds its scope's container, whose theme it draws with, while it lives.
 */
class SearchActivity : StorytellerBaseActivity() {
    private val handle = ScopeHandle("SearchActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        val component = ComponentHolder.get() as StorytellerComponent
        dataSourceManager = component.dataSourceManagerProvider.get()
        loggingService = component.loggingService()
        super.onCreate(savedInstanceState)
        val scope = intent.readScope("x0") as? SearchScope ?: SearchScope(SearchInput.DEFAULT)
        val themes = (dataSourceManager.containerOf(scope, handle) as StorytellerComponentImpl).loader
        val theme = themes.activeTheme(this)
        val params = (scope.searchInput ?: SearchInput.DEFAULT).params
        setContent {
            var query by remember { mutableStateOf(scope.searchInput?.query.orEmpty()) }
            var uiState by remember { mutableStateOf<SearchUiState?>(null) }
            var storiesFound by remember { mutableStateOf<Int?>(null) }
            var clipsFound by remember { mutableStateOf<Int?>(null) }
            val storiesModel = remember { StorytellerStoriesDataModel(emptyList(), themes.uiTheme, themes.themeMode, 20, StorytellerListViewCellType.SQUARE) }
            val clipsModel = remember { StorytellerClipsDataModel(scope.collectionId, themes.uiTheme, themes.themeMode, 20, StorytellerListViewCellType.SQUARE) }
            val storiesDelegate = remember { countingDelegate { storiesFound = it } }
            val clipsDelegate = remember { countingDelegate { clipsFound = it } }
            Column(Modifier.padding(16.dp)) {
                TextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = {
                        storiesFound = null
                        clipsFound = null
                        uiState = SearchUiState(
                            searchSuggestionContainer = false, searchSuggestionSpinner = false, searchVisible = true,
                            noSearchResults = false, searchError = false, searchInProgress = false, suggestions = emptyList(),
                            searchText = query, hasSearchResultsContainer = true, storiesVisible = true, clipsVisible = true,
                            clearButtonVisibility = false, searchBtnVisible = false, searchFilters = false,
                            noSuggestionResults = true, searchInput = SearchInput(query, params),
                        )
                    }),
                )
                uiState?.copy(noSearchResults = storiesFound == 0 && clipsFound == 0)?.let { state ->
                    if (state.noSearchResults) Text(stringResource(R.string.storyteller_search_no_results))
                    StorytellerSearchResults(
                        theme = theme, searchUiState = state, storiesDelegate = storiesDelegate, storiesDataModel = storiesModel,
                        clipsDelegate = clipsDelegate, clipsDataModel = clipsModel,
                    )
                }
            }
        }
    }

    /** A list delegate that hands on how many items a search found. */
    private fun countingDelegate(found: (Int) -> Unit) = object : StorytellerListViewDelegate {
        override fun onDataLoadStarted() = Unit
        override fun onDataLoadComplete(success: Boolean, error: Error?, dataCount: Int) = found(dataCount)
        override fun onPlayerDismissed() = Unit
    }

    override fun onDestroy() {
        dataSourceManager.release(handle)
        super.onDestroy()
    }

    companion object {
        const val ARG_SEARCH_FROM = "ARG_SEARCH_FROM"
        const val ARG_STORY_LAUNCH_ARGS = "ARG_STORY_LAUNCH_ARGS"

        /** Opens the search over [scope], from the player or call named by [from] ([storyLaunchArgs]: the story it was opened from). */
        fun launch(context: Context, from: SearchFrom, scope: SearchScope, storyLaunchArgs: StoryLaunchArgs? = null) {
            val (key, bytes) = scope.toScopeExtra()
            val intent = Intent(context, SearchActivity::class.java)
                .putExtra(key, bytes)
                .putExtra(ARG_SEARCH_FROM, from.serializedValue)
                .putExtra(ARG_STORY_LAUNCH_ARGS, storyLaunchArgs)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
