/*
 * Defines the portal asset record and supplies two built-in test assets. The video-on-demand asset
 * is built once from the private constants below. The live asset is built on each call from the
 * user's settings. Only the live asset's playback URL comes from outside; every other field of
 * both test assets is fixed here. PortalVideo wraps these assets with a selection flag.
 */
package co.ix.vzmve.model

import co.ix.vzmve.settings.VmcUserSettings

/**
 * The two custom asset IDs differ only in their last character, so the VOD and live test assets
 * never share an id.
 */
private const val CUSTOM_VOD_PORTAL_ASSET_ID = "12f43f8249c149d9a21ea179fcc4316c1"
private const val CUSTOM_LIVE_PORTAL_ASSET_ID = "12f43f8249c149d9a21ea179fcc4316c2"
private const val CUSTOM_VOD_PORTAL_ASSET_CLUB = "MIA"
private const val CUSTOM_VOD_PORTAL_ASSET_TITLE = "Test VOD portal asset"
private const val CUSTOM_LIVE_PORTAL_ASSET_TITLE = "Test live portal asset"
/**
 * Duration of the VOD test asset; the live asset below uses 0.0 instead.
 */
private const val CUSTOM_VOD_PORTAL_ASSET_DURATION = 129.0
private const val CUSTOM_LIVE_PORTAL_DURATION = 0.0
private const val CUSTOM_VOD_PORTAL_ASSET_PLAYBACK_URL =
    "https://content.uplynk.com/12f43f8249c149d9a21ea179fcc4316c.m3u8"
private const val CUSTOM_VOD_PORTAL_ASSET_THUMBNAIL_URL =
    "https://x-default-stgec.uplynk.com/ausw/slices/12f/" +
        "3a97ce43aa4e4b218e9d78be7f0b1f17/" +
        "12f43f8249c149d9a21ea179fcc4316c/" +
        "poster_6a1c1eba711c4766a6bbf8689d13fd60.jpg"
/**
 * This is the same string as the thumbnail URL, so both images of the VOD test asset point to one
 * file.
 */
private const val CUSTOM_VOD_PORTAL_ASSET_POSTER_URL =
    "https://x-default-stgec.uplynk.com/ausw/slices/12f/" +
        "3a97ce43aa4e4b218e9d78be7f0b1f17/" +
        "12f43f8249c149d9a21ea179fcc4316c/" +
        "poster_6a1c1eba711c4766a6bbf8689d13fd60.jpg"

/**
 * Only id and playbackUrl are required. Duration defaults to 0.0 and isLive to false, but the
 * nullable types still let callers pass null explicitly.
 */
data class PortalAsset(
    val id: String,
    val club: String? = null,
    val title: String? = null,
    val duration: Double? = 0.0,
    val playbackUrl: String,
    val thumbnailUrl: String? = null,
    val posterUrl: String? = null,
    val isLive: Boolean? = false,
) {
    companion object {
        /**
         * Built once when the companion object initializes and then shared by every reader; all
         * fields are vals, so it can only be copied, not changed in place.
         */
        val CUSTOM_PORTAL_ASSET_VOD =
            PortalAsset(
                id = CUSTOM_VOD_PORTAL_ASSET_ID,
                club = CUSTOM_VOD_PORTAL_ASSET_CLUB,
                title = CUSTOM_VOD_PORTAL_ASSET_TITLE,
                duration = CUSTOM_VOD_PORTAL_ASSET_DURATION,
                playbackUrl = CUSTOM_VOD_PORTAL_ASSET_PLAYBACK_URL,
                thumbnailUrl = CUSTOM_VOD_PORTAL_ASSET_THUMBNAIL_URL,
                posterUrl = CUSTOM_VOD_PORTAL_ASSET_POSTER_URL,
                isLive = false,
            )

        /**
         * Reads customLivePortalUrl on each call, so a changed setting appears in the next asset
         * built. A null setting yields an empty playback URL rather than an error. The club,
         * thumbnail and poster fields stay null.
         */
        fun createCustomLivePortalAsset(userSettings: VmcUserSettings): PortalAsset =
            PortalAsset(
                id = CUSTOM_LIVE_PORTAL_ASSET_ID,
                title = CUSTOM_LIVE_PORTAL_ASSET_TITLE,
                duration = CUSTOM_LIVE_PORTAL_DURATION,
                playbackUrl = userSettings.customLivePortalUrl ?: "",
                isLive = true,
            )
    }
}
