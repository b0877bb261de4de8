/*
 * Predicate that returns true only for the Following page type.
 */
package com.torsano.ui.compose.embedded

internal object FollowingPageMatcher : (EmbeddedClipsPageType) -> Boolean {
    override fun invoke(it: EmbeddedClipsPageType): Boolean = it is EmbeddedClipsPageType.Following
}
