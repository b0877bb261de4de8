package com.torsano.domain.ads.entities

/**
 * Where an ad page stands, as the ad analytics report it: an ad story of its own between the stories,
 * or an ad page between the pages of another story (the clips' is "Between Clips").
 */
enum class AdPlacement(val value: String) {
    BETWEEN_STORIES("Between Stories"),
    BETWEEN_PAGES("Between Pages");

    val serializedValue: String get() = value
}
