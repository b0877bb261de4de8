/*
 * Builds the state once and keeps it across recompositions, rebuilding it only when collectionId,
 * topLevelBack, clipId or reason changes; a changed initialCategory alone keeps the old state.
 */
@file:JvmName("StorytellerEmbeddedClipsStateKt")

package com.torsano.ui.compose.embedded

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.torsano.Storyteller

@Composable
fun rememberStorytellerEmbeddedClipsState(
    collectionId: String,
    topLevelBack: Boolean,
    clipId: String? = null,
    initialCategory: String? = null,
    reason: Storyteller.StorytellerClipsOpenReason? = null,
): StorytellerEmbeddedClipsState {
    return remember(collectionId, topLevelBack, clipId, reason) {
        StorytellerEmbeddedClipsState(
            collectionId,
            topLevelBack,
            clipId,
            initialCategory,
            reason == Storyteller.StorytellerClipsOpenReason.DEEPLINK
        )
    }
}
