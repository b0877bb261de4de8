/*
 * Reasons a story or clip was opened, each paired with a fixed string in serializedValue. Names
 * and strings differ: STORY_LIST_TAPPED maps to storyListTap, not storyListTapped.
 */
package com.torsano.domain.entities

enum class OpenedReason(val serializedValue: String) {
    DEEPLINK("deeplink"),
    STORY_LIST_TAPPED("storyListTap"),
    CLIP_LIST_TAPPED("clipListTap"),
    TAP("tap"),
    SWIPE("swipe"),
    STORY_AUTO_PLAYBACK("storyAutoPlayback"),
    AUTOMATIC_PLAYBACK("automaticPlayback"),
    STORY_CLIP_NAVIGATION("storyClipNavigation"),
    RELOAD_METHOD("reloadMethod"),
    PULL_TO_REFRESH("pullToRefresh"),
    CATEGORY_BACK_TAP("categoryBackTap"),
    CATEGORY_LIST_TAP("categoryListTap"),
    EMBEDDED_CLIPS_OPEN("embeddedClipsOpen"),
    SEARCH_TAP("searchTap"),
}
