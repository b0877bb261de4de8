/*
 * Where a search started from, each with its serialized string.
 */
package com.torsano.domain.entities

enum class SearchFrom(val serializedValue: String) {
    INSTANCE_METHOD("instanceMethod"),
    CLIPS_PLAYER("clipsPlayer"),
    STORIES_PLAYER("storiesPlayer"),
}
