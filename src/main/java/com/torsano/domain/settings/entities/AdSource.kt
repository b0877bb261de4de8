package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

/**
 * Where the ads between stories and clips come from.
 */
@Serializable
enum class AdSource {
    NoAds,
    STORYTELLER,
    GAM,
}
