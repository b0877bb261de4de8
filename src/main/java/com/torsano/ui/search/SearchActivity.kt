package com.torsano.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import com.torsano.R
import com.torsano.activity.StorytellerBaseActivity
import com.torsano.ads.ScopeHandle
import com.torsano.ads.SearchScope
import com.torsano.clip.EmptyStateUpdate
import com.torsano.clip.SearchFiltersSheet
import com.torsano.clip.SearchFiltersViewModel
import com.torsano.clip.SearchInput
import com.torsano.clip.SearchParams
import com.torsano.clip.SearchQueryEffect
import com.torsano.clip.StoryLaunchArgs
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.data.StorytellerStoriesDataModel
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.scope.readScope
import com.torsano.scope.toScopeExtra
import com.torsano.settings.ThemeProvider
import com.torsano.tracking.ActivityTracker
import com.torsano.tracking.SearchAnalyticsReporter
import com.torsano.ui.compose.components.search.SearchDrawablePainter
import com.torsano.ui.compose.search.DebouncedClick
import com.torsano.ui.compose.search.HideFromUserSemantics
import com.torsano.ui.compose.search.SearchAction
import com.torsano.ui.compose.search.SearchButtonDescription
import com.torsano.ui.compose.search.SearchTextFieldChange
import com.torsano.ui.compose.search.SearchTopBarEffects
import com.torsano.ui.compose.search.SearchUiState
import com.torsano.ui.compose.search.getBackgroundColor
import com.torsano.ui.compose.search.getSearchIconColor
import com.torsano.ui.compose.search.results.SearchNoResultsView
import com.torsano.ui.compose.search.results.StorytellerSearchResults
import com.torsano.ui.list.StorytellerListViewDelegate

/**
 * The search screen: a bar with the query field (cut to 32 characters), its clear and search buttons and the
 * filters control, which opens [SearchFiltersSheet]; the screen's state is [SearchFiltersViewModel], shared with
 * the sheet. The submitted query, with the filters applied in the sheet, goes to the search results
 * ([StorytellerSearchResults]: the stories row and the clips grid of the scope's collection search it; the content
 * type shows only its list; a tapped story or clip opens its player). Each search is reported through the scope's
 * tracker. The screen holds its scope's container, whose theme it draws with, while it lives.
 */
class SearchActivity : StorytellerBaseActivity() {
    private val handle = ScopeHandle("SearchActivity")
    private val viewModel: SearchFiltersViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        val component = ComponentHolder.get() as StorytellerComponent
        dataSourceManager = component.scopeContainerManagerProvider.get()
        loggingService = component.loggingService()
        super.onCreate(savedInstanceState)
        val scope = intent.readScope("x0") as? SearchScope ?: SearchScope(SearchInput.DEFAULT)
        val container = dataSourceManager.containerOf(scope, handle) as StorytellerComponentImpl
        val reporter = SearchAnalyticsReporter(container.activityTrackerProvider.get() as ActivityTracker).apply {
            searchFrom = SearchFrom.values().firstOrNull { it.serializedValue == intent.getStringExtra(ARG_SEARCH_FROM) }
                ?: SearchFrom.INSTANCE_METHOD
            searchResult = IntentCompat.getParcelableExtra(intent, ARG_STORY_LAUNCH_ARGS, StoryLaunchArgs::class.java)
        }
        if (savedInstanceState == null) {
            // The search the screen was opened with runs at once.
            viewModel.searchFilters.value = scope.searchInput?.params ?: SearchParams()
            viewModel.query.value = scope.searchInput?.query.orEmpty()
            SearchQueryEffect(viewModel).run()
        }
        setContent { SearchScreen(scope, container.loader, reporter) }
    }

    @Composable
    private fun SearchScreen(scope: SearchScope, themes: ThemeProvider, reporter: SearchAnalyticsReporter) {
        val context = LocalContext.current
        val theme = remember { themes.activeTheme(context) }
        val textState = remember { mutableStateOf(TextFieldValue(viewModel.query.value)) }
        val queryState = remember { mutableStateOf(viewModel.query.value) }
        val typingScope = rememberCoroutineScope()
        val onTextChange = remember {
            SearchTextFieldChange(textState, queryState, typingScope) { action ->
                when (action) {
                    is SearchAction.SearchTextChanged -> viewModel.searchText.value = action.text
                }
            }
        }
        val focusManager = LocalFocusManager.current
        val view = LocalView.current
        val focusRequester = remember { FocusRequester() }
        val focusRequested = remember { mutableStateOf(false) }
        var storiesFound by remember { mutableStateOf<Int?>(null) }
        var clipsFound by remember { mutableStateOf<Int?>(null) }
        val search = remember<() -> Unit> {
            {
                storiesFound = null
                clipsFound = null
                SearchQueryEffect(viewModel).run()
            }
        }
        val submit = remember<() -> Unit> {
            {
                viewModel.clearFocusEvents.tryEmit(Unit)
                viewModel.query.value = queryState.value
                search()
            }
        }
        val clear = remember<() -> Unit> {
            {
                onTextChange(TextFieldValue(""))
                viewModel.clearTextEvents.tryEmit(Unit)
                viewModel.requestFocusEvents.tryEmit(Unit)
            }
        }
        LaunchedEffect(Unit) {
            SearchTopBarEffects(this, viewModel, focusManager, view, focusRequester, focusRequested).start()
            viewModel.applyFilters.collect { search() }
        }

        val searchText by viewModel.searchText.collectAsState()
        val searched by viewModel.searchInput.collectAsState()
        val filters by viewModel.searchFilters.collectAsState()
        val filtersApplied by viewModel.filtersApplied.collectAsState()
        val found by viewModel.clearVisible.collectAsState()
        val empty by viewModel.emptyVisible.collectAsState()
        val input = SearchInput(searched, filters).takeIf { searched.isNotEmpty() }
        val state = SearchUiState(
            searchSuggestionContainer = false, searchSuggestionSpinner = false, searchVisible = input != null,
            noSearchResults = empty, searchError = false, searchInProgress = false, suggestions = emptyList(),
            searchText = searchText, hasSearchResultsContainer = found != false,
            storiesVisible = filters.contentType != ContentType.CLIPS, clipsVisible = filters.contentType != ContentType.STORIES,
            clearButtonVisibility = searchText.isNotEmpty(), searchBtnVisible = true, searchFilters = filtersApplied,
            noSuggestionResults = true, searchInput = input,
        )
        // Once each shown list has reported its count, the empty and clear states follow its latest counts.
        val pending = (state.storiesVisible && storiesFound == null) || (state.clipsVisible && clipsFound == null)
        LaunchedEffect(input, storiesFound, clipsFound) {
            if (input != null && !pending) EmptyStateUpdate(viewModel).update(
                (state.storiesVisible && (storiesFound ?: 0) > 0) || (state.clipsVisible && (clipsFound ?: 0) > 0)
            )
        }
        LaunchedEffect(input) {
            if (input != null) reporter.trackSearchPerformed(true, queryState.value, input.query, input.params)
        }

        Column(Modifier.fillMaxSize().background(Color(theme.getBackgroundColor()))) {
            Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                TextField(
                    value = textState.value,
                    onValueChange = onTextChange,
                    modifier = Modifier.weight(1f).focusRequester(focusRequester),
                    singleLine = true,
                    trailingIcon = {
                        if (state.clearButtonVisibility) IconButton(onClick = clear) {
                            Icon(painterResource(R.drawable.storyteller_ic_close_white), null, tint = Color(theme.getSearchIconColor(context)))
                        }
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { submit() }),
                )
                SearchButton(theme, submit)
                TextButton(onClick = { openFilters(scope) }) { Text(stringResource(R.string.storyteller_search_filters_header)) }
            }
            if (input != null) {
                if (state.isShowNoResults) SearchNoResultsView(theme)
                val storiesModel = remember { StorytellerStoriesDataModel(emptyList(), themes.uiTheme, themes.themeMode, 20, StorytellerListViewCellType.SQUARE) }
                val clipsModel = remember { StorytellerClipsDataModel(scope.collectionId, themes.uiTheme, themes.themeMode, 20, StorytellerListViewCellType.SQUARE) }
                val storiesDelegate = remember { countingDelegate { storiesFound = it } }
                val clipsDelegate = remember { countingDelegate { clipsFound = it } }
                StorytellerSearchResults(
                    theme = theme, searchUiState = state, storiesDelegate = storiesDelegate, storiesDataModel = storiesModel,
                    clipsDelegate = clipsDelegate, clipsDataModel = clipsModel,
                )
            }
        }
    }

    /** The bar's search button: submits at most once in half a second. */
    @Composable
    private fun SearchButton(theme: UiTheme.Theme, submit: () -> Unit) {
        val context = LocalContext.current
        val clickTime = remember { mutableLongStateOf(0L) }
        val onClick = remember { mutableStateOf<(() -> Unit)?>(submit) }
        IconButton(onClick = remember { DebouncedClick(500L, clickTime, onClick) }, modifier = Modifier.semantics(properties = SearchButtonDescription)) {
            Image(
                painter = remember(theme) { SearchDrawablePainter(context, R.drawable.storyteller_ic_search_round, theme, 40.dp) },
                contentDescription = null,
                modifier = Modifier.size(40.dp).semantics(properties = HideFromUserSemantics),
            )
        }
    }

    private fun openFilters(scope: SearchScope) {
        SearchFiltersSheet().apply { arguments = bundleOf(SearchFiltersSheet.key to scope) }
            .show(supportFragmentManager, SearchFiltersSheet.key)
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
