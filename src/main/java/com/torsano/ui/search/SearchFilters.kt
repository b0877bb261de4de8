package com.torsano.ui.search

/** Order of search results; [serializedValue] is what the API and the events take. */
enum class SortOrder(val serializedValue: String) {
    RELEVANCE("relevance"),
    DATE("date"),
    LIKES("likes"),
    SHARES("shares"),
}

/** Which kinds of results a search shows. */
enum class ContentType(val serializedValue: String) {
    All("all"),
    CLIPS("clips"),
    STORIES("stories"),
}
