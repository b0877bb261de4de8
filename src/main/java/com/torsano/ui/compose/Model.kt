/*
 * Converts clips and stories into the shared TileModel that tiles render.
 */
package com.torsano.ui.compose

import com.torsano.domain.entities.stories.Story
import com.torsano.parcel.Clip
import com.torsano.domain.entities.thumbnails.ThumbnailSize

/**
 * Clips are never pinned and get an empty short title; a live clip is always alwaysLiveUnread, and
 * unread needs both an unviewed clip and showUnreadIndicator set.
 */
internal fun List<Clip>.clipsToTiles(showUnreadIndicator: Boolean = false): List<TileModel> {
  return map { clip ->
    TileModel(
      id = clip.id,
      placeholder = clip.id.contains("placeholder", ignoreCase = true),
      url = clip.thumbnail,
      profileImage = clip.thumbnail.getThumbnail(ThumbnailSize.SMALL).orEmpty(),
      title = clip.title,
      shortTitle = "",
      unread = !clip.viewed && showUnreadIndicator,
      live = clip.isLive,
      pinned = false,
      alwaysLiveUnread = clip.isLive,
      showUnreadIndicator = showUnreadIndicator,
    )
  }
}

/**
 * Stories always show the unread indicator and never force live tiles to unread.
 */
internal val Story.storyToTile
  get() = TileModel(
    id = id,
    placeholder = isPlaceholder,
    url = thumbnails,
    title = titles.longDisplay.orEmpty(),
    shortTitle = titles.shortDisplay,
    unread = !isRead,
    pinned = isPinned,
    live = isLive,
    profileImage = profilePictureUri,
    showUnreadIndicator = true,
    alwaysLiveUnread = false,
  )
