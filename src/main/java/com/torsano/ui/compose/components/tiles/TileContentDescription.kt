package com.torsano.ui.compose.components.tiles

/**
 * What a screen reader says for a tile: its kind and title, then whether it is live, pinned and
 * unread. For example "Story: Match day, Live, Unread".
 */
internal fun calculateContentDescription(
    title: String,
    unread: Boolean,
    pinned: Boolean,
    live: Boolean,
    isStory: Boolean,
): String = listOfNotNull(
    (if (isStory) "Story: " else "Clip: ") + title,
    "Live".takeIf { live },
    "Pinned".takeIf { pinned },
    "Unread".takeIf { unread },
).joinToString(", ")
