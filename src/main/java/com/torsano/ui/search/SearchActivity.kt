package com.torsano.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import androidx.lifecycle.lifecycleScope
import com.torsano.R
import com.torsano.Storyteller
import com.torsano.activity.StorytellerBaseActivity
import com.torsano.ads.ScopeHandle
import com.torsano.ads.SearchScope
import com.torsano.api.StoryApi
import com.torsano.clip.SearchInput
import com.torsano.clip.StoryLaunchArgs
import com.torsano.data.StorytellerClipsDataModel
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.SearchFrom
import com.torsano.prefs.PreferenceService
import com.torsano.remote.dtos.StoryDto
import com.torsano.scope.readScope
import com.torsano.scope.toScopeExtra
import com.torsano.ui.compose.components.lists.grid.StorytellerClipsGrid
import com.torsano.ui.list.StorytellerListViewDelegate
import kotlinx.coroutines.launch

/**
 * The search screen: the query runs the Storyteller API's story search with the scope's filters, and a
 * found story opens in the story player; below the stories, the clips grid searches the scope's collection
 * ([StorytellerClipsGrid], a tapped clip opens the clips player). The screen holds its scope's container while it lives.
 */
class SearchActivity : StorytellerBaseActivity() {
    private val handle = ScopeHandle("SearchActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        val component = ComponentHolder.get() as StorytellerComponent
        dataSourceManager = component.dataSourceManagerProvider.get()
        loggingService = component.loggingService()
        super.onCreate(savedInstanceState)
        val scope = intent.readScope("x0") as? SearchScope ?: SearchScope(SearchInput.DEFAULT)
        dataSourceManager.containerOf(scope, handle)
        val api = component.authorizedApiServiceProvider.get() as StoryApi
        val preferences = component.preferenceServiceProvider.get() as PreferenceService
        val params = (scope.searchInput ?: SearchInput.DEFAULT).params
        setContent {
            var query by remember { mutableStateOf(scope.searchInput?.query.orEmpty()) }
            var results by remember { mutableStateOf<List<StoryDto>?>(null) }
            var clipSearch by remember { mutableStateOf<SearchInput?>(null) }
            val clipsModel = remember { StorytellerClipsDataModel(scope.collectionId) }
            var clipsFound by remember { mutableStateOf(0) }
            val clipsDelegate = remember {
                object : StorytellerListViewDelegate {
                    override fun onDataLoadStarted() = Unit
                    override fun onDataLoadComplete(success: Boolean, error: Error?, dataCount: Int) { clipsFound = dataCount }
                    override fun onPlayerDismissed() = Unit
                }
            }
            Column(Modifier.padding(16.dp)) {
                TextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = {
                        clipSearch = SearchInput(query, params)
                        lifecycleScope.launch {
                            results = runCatching {
                                api.searchStories(
                                    query, params.sortOrder.serializedValue, params.contentType.serializedValue,
                                    params.datePosted.serializedValue, Storyteller.user.customAttributes,
                                    preferences.getDeviceId(),
                                )?.stories.orEmpty()
                            }.getOrElse { emptyList() }
                        }
                    }),
                )
                if (results?.isEmpty() == true && clipsFound == 0) Text(stringResource(R.string.storyteller_search_no_results))
                LazyColumn {
                    items(results.orEmpty()) { story ->
                        Text(
                            story.title,
                            Modifier.fillMaxWidth().clickable { Storyteller.openStory(this@SearchActivity, story.id) }.padding(vertical = 12.dp),
                        )
                    }
                }
                clipSearch?.let { StorytellerClipsGrid(dataModel = clipsModel, delegate = clipsDelegate, searchInput = it) }
            }
        }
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
