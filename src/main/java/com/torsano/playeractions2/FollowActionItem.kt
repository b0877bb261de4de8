package com.torsano.playeractions2

import com.torsano.domain.entities.theme.builders.ThemeBuilder

/**
 * The follow entry of the clip action bar: the followed category's thumbnail above a follow
 * button.
 */
internal data class FollowActionItem(
    val isLoading: Boolean,
    val isFollowing: Boolean,
    val thumbnail: ThemeBuilder.StorytellerResource.StorytellerDrawable,
    val onFollowAction: () -> Unit,
    val onThumbnailClicked: () -> Unit,
) : BaseComponent(0) {
    /** The thumbnail was pressed. */
    fun onPrimary() = onThumbnailClicked()

    /** The follow button was pressed. */
    fun onSecondary() = onFollowAction()
}
