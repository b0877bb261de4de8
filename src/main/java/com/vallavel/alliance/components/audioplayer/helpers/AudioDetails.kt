/*
 * Bundles one audio item's id, stream and image URLs, analytics fields and track name; isLive and
 * deepLink can be reassigned.
 */
package com.vallavel.alliance.components.audioplayer.helpers

data class AudioDetails(
    val id: String?,
    val title: String?,
    val audioUrl: String?,
    val imageUrl: String?,
    var isLive: Boolean,
    val analyticsId: String?,
    val analyticsTitle: String?,
    val trackName: String?,
    var deepLink: String? = null
)
