package com.torsano.ui.list

import android.content.Context
import com.torsano.ads.SearchScope
import com.torsano.clip.SearchInput
import com.torsano.domain.entities.SearchFrom
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchActivity

/**
 * Remembers the clips collection a search starts from (the feed on screen), so the search screen
 * and the links shared from it carry that collection; one per graph.
 */
class StorytellerSearchDelegate {
    var collection: String = ""

    fun reset() {
        collection = ""
    }

    /** Opens the search over the collection of [state], the embedded feed whose search icon was tapped. */
    fun onSearchClicked(context: Context, state: StorytellerEmbeddedClipsState) {
        collection = state.collectionId
        SearchActivity.launch(
            context = context,
            from = SearchFrom.CLIPS_PLAYER,
            scope = SearchScope(searchInput = SearchInput.DEFAULT, collectionId = collection),
        )
    }
}
