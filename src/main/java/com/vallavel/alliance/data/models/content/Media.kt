/*
 * Turns media records from query results into display-ready items for content lists. The
 * companion's box takes an item from any of three query types and pulls out their shared media
 * fragment. It copies the fields onto a new Media and works out live status, duration,
 * accessibility text and gallery photos. It returns null for input it doesn't recognise and for
 * scheduled items that are not running yet. The icon and time-since getters serve list rendering,
 * and asBridgeData reduces the item to a small JSON-annotated form.
 */
package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.AllMediaQuery
import com.vallavel.alliance.content.MediaQuery
import com.vallavel.alliance.content.MediumQuery
import com.vallavel.alliance.content.fragment.MediaFragment
import com.vallavel.alliance.content.type.LanguageCode
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.interfaces.IMedia
import com.vallavel.alliance.data.models.interfaces.Trackable
import com.vallavel.alliance.data.util.ConversionUtil
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.ui.util.DateUtil
import com.vallavel.alliance.ui.util.listhelpers.MediaListHelper
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.Calendar
import java.util.Date
import java.util.Locale

class Media() : IMedia, Trackable {
    /**
     * Builds an item directly. Every field this constructor doesn't take keeps its default, so
     * publishedAt is the construction time.
     */
    constructor(id: String, title: String, mediaType: MediaType, isPinned: Boolean, duration: Long? = null) : this() {
        this._id = id
        this.title = title
        this.mediaType = mediaType
        this.isPinned = isPinned
        this.duration = duration
    }

    private var _id: String? = null
    override val id: String
        get() = _id ?: ""
    private var languageCode: LanguageCode = LanguageCode.EN
    override var title: String? = null
        private set
    override var mediaType: MediaType = MediaType.ARTICLE
        private set
    /**
     * Defaults to the moment of construction, so an item that box didn't fill shows the time since
     * it was created.
     */
    private var publishedAt: Date = Date()
    private var _imageUrl: String? = null
    override val imageUrl: String
        get() = _imageUrl ?: ""
    override var accessibilityText: String = ""
        private set

    // The public getter exposes the web URL rather than the stored value
    var url: String? = ""
        get() = webUrl
        private set
    var deeplinkUrl: String = ""
        private set

    private var sourceId: String? = null
    private var startsAt: Date? = null
    private var endsAt: Date? = null
    override var analyticsTitle: String? = null
        private set
    override var analyticsId: String? = null
        private set
    var photoCount: String? = null
    var author: String? = null
        private set


    var webUrl: String? = ""
    var mobileWebUrl: String? = ""
    var mediaUrl: String = ""
        private set
    var vastUrl: String = ""
        private set

    /**
     * Null means the source gave no duration, and box sets 0 when the conversion throws.
     */
    var duration: Long? = 0L
    var filterByKey: String? = null
        private set

    var photos: List<Photo>? = null

    var isCurrentlyPlaying: Boolean = false
    var isLive: Boolean = false
    var isInProgress: Boolean = false
    /**
     * box sets this for scheduled items that are not in progress, and never returns an item with
     * it true.
     */
    var excludeFromList: Boolean = false
    var isUpNext: Boolean = false

    private var isPinned = false

    override val isHidden: Boolean
        get() = false


    companion object {
        @JvmStatic
        fun box(pItem: Any?): Media? {
            // Input that isn't recognised yields no fragment, so box returns null before any Media
            // is built.
            return getFragmentFromItem(pItem)?.run {
                Media().apply {
                    _id = this@run.id
                    sourceId = this@run.id
                    title = this@run.title
                    _imageUrl = this@run.imageUrl
                    languageCode = this@run.languageCode
                    // This writes only the backing field, because the url getter reads webUrl,
                    // which is assigned below from the same source.
                    url = this@run.webUrl ?: ""
                    deeplinkUrl = this@run.deeplinkUrl ?: ""
                    vastUrl = this@run.vastUrl ?: ""
                    mediaUrl = this@run.mediaUrl ?: ""
                    mediaType = this@run.mediaType
                    publishedAt = DateUtil.parseISO8601Date(this@run.publishedAt)
                    analyticsTitle = this@run.analyticsTitle
                    analyticsId = this@run.analyticsId
                    author = null
                    // A missing count becomes "0", and a count of 12 becomes "12".
                    photoCount = (this@run.photoCount ?: 0).toString()
                    author = this@run.author
                    webUrl = this@run.webUrl
                    mobileWebUrl = this@run.mobileWebUrl

                    // Live status needs both bounds; if either is missing, the item is neither
                    // live nor excluded. Example: it starts at 10:00 and ends at 12:00. At 11:00
                    // isInProgress is true, and at 09:00 or 12:00 it is false, because after and
                    // before are strict.
                    if (this@run.startsAt != null && this@run.endsAt != null) {
                        startsAt = DateUtil.parseISO8601Date(this@run.startsAt)
                        endsAt = DateUtil.parseISO8601Date(this@run.endsAt)
                        isLive = true
                        val now: Date = Calendar.getInstance().time
                        isInProgress = now.after(startsAt) && now.before(endsAt)
                    }

                    // A null source duration stays null, and any conversion exception gives 0.
                    this.duration = try {
                        this@run.duration?.toLong()
                    } catch (ex: Exception) {
                        0
                    }

                    // This runs after the fields above are filled, because it is given the
                    // populated item.
                    accessibilityText = MediaListHelper.getAccessibilityText(this) ?: ""

                    // Scheduled items are left out of lists unless they are in progress
                    if (this.isLive && !this.isInProgress) {
                        this.excludeFromList = true
                    }

                    this@run.photos?.let {
                        photos = loadPhotos(it, this)
                    }


                    if (this.excludeFromList) {
                        // Because run and apply are inline, this return exits box itself and not
                        // only the lambda, so a scheduled item that isn't running is never handed
                        // out.
                        return null
                    }

                }
            }
        }

        @JvmStatic
        private fun loadPhotos(pPhotos: MediaFragment.Photos, pMedia: Media): List<Photo> {
            val analyticsTitle = pMedia.analyticsTitle ?: ""
            val analyticsId = pMedia.analyticsId ?: ""
            val params = mutableMapOf<String, String>("galleryAnalyticsTitle" to analyticsTitle)
            params["galleryAnalyticsId"] = analyticsId
            return ConversionUtil.boxList(pPhotos.items, params).filterIsInstance<Photo>()
        }

        @JvmStatic
        private fun getFragmentFromItem(mItem: Any?): MediaFragment? =
            when (mItem) {
                is MediumQuery.GetMedia -> mItem.fragments.mediaFragment
                is MediaQuery.Item -> mItem.fragments.mediaFragment
                is AllMediaQuery.Item -> mItem.fragments.mediaFragment
                else -> null
            }
    }

    /**
     * A null id becomes "0", source_id is always empty, and json_url stays null.
     */
    fun asBridgeData(): BridgeData {
        val bridge = BridgeData()
        bridge.id = _id ?: "0"
        bridge.source_id = ""
        bridge.title = title
        bridge.image_url = _imageUrl
        bridge.media_type = mediaType
        return bridge
    }

    /**
     * The JsonProperty names fix the JSON keys, whatever the Kotlin property names are.
     */
    class BridgeData {
        @JsonProperty("id")
        var id: String = "0"

        @JsonProperty("source_id")
        var source_id: String? = null

        @JsonProperty("title")
        var title: String? = null

        @JsonProperty("json_url")
        var json_url: String? = null

        @JsonProperty("image_url")
        var image_url: String? = null

        @JsonProperty("media_type")
        var media_type: MediaType? = null
    }

    /**
     * Types without their own drawable fall back to the article icon.
     */
    override val mediaTypeIcon: Int
        get() {
            when (mediaType) {
                MediaType.VIDEO -> { return R.drawable.ic_media_video }
                MediaType.AUDIO -> { return R.drawable.ic_media_audio }
                MediaType.ARTICLE -> { return R.drawable.ic_media_article }
                MediaType.GALLERY -> { return R.drawable.ic_media_gallery }
                else -> {}
            }

            return R.drawable.ic_media_article
        }

    /**
     * French users get an absolute weekday, day, month and 24-hour time in Canadian French, and
     * everyone else gets a relative time from the publish timestamp. Any exception falls back to
     * Date.toString().
     */
    override val timeSince: String get() = try {
        if (LanguageProvider.currentLanguage.equals("fr", true)) {
            DateUtil.getOutputDateString(publishedAt, "EEEE d MMMM HH:mm", Locale.CANADA_FRENCH)
        } else {
            DateUtil.getTimeAgo(publishedAt.time)
        }
    } catch (ex: Exception) { publishedAt.toString() }
}
