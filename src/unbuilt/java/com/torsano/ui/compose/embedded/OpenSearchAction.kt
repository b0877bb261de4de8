/*
 * A callback object that points the shared search delegate at one feed's collection, then starts
 * the search activity scoped to that same collection.
 */
package com.torsano.ui.compose.embedded

import android.content.Context
import androidx.compose.runtime.State
import com.torsano.ads.SearchScope
import com.torsano.clip.SearchInput
import com.torsano.domain.entities.SearchFrom
import com.torsano.ui.list.StorytellerSearchDelegate
import com.torsano.ui.search.SearchActivity

/**
 * Sets the search collection from the selected tab and opens the search screen.
 */
internal class OpenSearchAction(
    private val searchDelegate: StorytellerSearchDelegate,
    private val selectedTabState: State<Int>,
    private val forYouState: StorytellerEmbeddedClipsState,
    private val followingState: StorytellerEmbeddedClipsState,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        // Tab 0 maps to For You; any other index, including unexpected ones, falls back to
        // Following.
        searchDelegate.collection = if (selectedTabState.value == 0) {
            forYouState.collectionId
        } else {
            followingState.collectionId
        }
        // The scope reads the collection back from the delegate, so the assignment above must come
        // first.
        SearchActivity.launch(
            context = context,
            from = SearchFrom.CLIPS_PLAYER,
            scope = SearchScope(
                searchInput = SearchInput.DEFAULT,
                collectionId = searchDelegate.collection,
            ),
        )
    }
}
