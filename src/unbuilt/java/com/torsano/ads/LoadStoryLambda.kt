/*
 * Reloads the loader's stories with isLimitedArchive set for one requested story, then calls
 * onResult on the loader's main dispatcher.
 */
package com.torsano.ads

import kotlinx.coroutines.withContext

class LoadStoryLambda(
    val loader: StorytellerDataSource,
    val storyId: String,
    val collectionId: String,
    val searchQuery: String,
    val refresh: Boolean,
    val onResult: (StorytellerSingleStoryInfo?) -> Unit,
) {
    suspend operator fun invoke() {
        loader.reloadStories(
            isLimitedArchive = true,
            requestStoryId = storyId,
            collectionId = collectionId,
            searchQuery = searchQuery,
            isRefresh = refresh
        )
        // onResult is always given null, never the loaded story.
        withContext(loader.mainDispatcher) {
            onResult(null)
        }
    }
}
