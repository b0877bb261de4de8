package com.torsano.parcel

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.clips.entities.ClipAction
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.PageType
import com.torsano.standardad.StandardAdMetaData

/**
 * A clip of a collection as the clips player shows it. The field order is the parcel order that
 * [StorytellerClipCreator] reads; the two optional actions are the clip's primary and secondary
 * action buttons.
 */
data class Clip(
    val id: String,
    val title: String,
    val url: String,
    val posterSourceUrl: String?,
    val thumbnail: Thumbnails,
    val iconUrl: String?,
    val viewed: Boolean,
    val date: String,
    val viewCount: Int?,
    val programId: String?,
    val duration: Int,
    val isAdRequested: Boolean,
    val pageId: String,
    val currentIndex: Int,
    val indexInFeed: Int,
    val shareMethod: ShareMethod,
    val grandParentCollection: String?,
    val pageTags: List<String>,
    val isThirdPartyContent: Boolean,
    val contentQuartile0: ClipAction?,
    val contentQuartile25: ClipAction?,
    val version: Int?,
    val tags: List<Category>,
    val trackingPixels: List<TrackingPixel>,
    val hasPoll: Boolean,
    val hasQuiz: Boolean,
    val chapterId: String?,
    val metadata: Map<String, String>?,
    val pageType: PageType,
    val adMetaData: StandardAdMetaData? = null,
    val isLive: Boolean = false,
    val isHidden: Boolean = false,
    val isLocked: Boolean = false,
    val action: ClipAction? = null,
    val adId: String? = null,
    val secondaryAction: ClipAction? = null,
    val deepLink: String? = null,
    val shareDisabled: Boolean = false,
    val isPrimaryVisible: Boolean = false,
    val likeCount: Int = 0,
    val isPremium: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(url)
        out.writeString(posterSourceUrl)
        thumbnail.writeToParcel(out, flags)
        out.writeString(iconUrl)
        out.writeInt(if (viewed) 1 else 0)
        out.writeString(date)
        if (viewCount == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(viewCount) }
        out.writeString(programId)
        out.writeInt(duration)
        out.writeInt(if (isAdRequested) 1 else 0)
        out.writeString(pageId)
        out.writeInt(currentIndex)
        out.writeInt(indexInFeed)
        out.writeString(shareMethod.name)
        out.writeString(grandParentCollection)
        out.writeStringList(pageTags)
        out.writeInt(if (isThirdPartyContent) 1 else 0)
        if (contentQuartile0 == null) out.writeInt(0) else { out.writeInt(1); contentQuartile0.writeToParcel(out, flags) }
        if (contentQuartile25 == null) out.writeInt(0) else { out.writeInt(1); contentQuartile25.writeToParcel(out, flags) }
        if (version == null) out.writeInt(0) else { out.writeInt(1); out.writeInt(version) }
        out.writeInt(tags.size)
        tags.forEach { it.writeToParcel(out, flags) }
        out.writeInt(trackingPixels.size)
        trackingPixels.forEach { it.writeToParcel(out, flags) }
        out.writeInt(if (hasPoll) 1 else 0)
        out.writeInt(if (hasQuiz) 1 else 0)
        out.writeString(chapterId)
        if (metadata == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(metadata.size)
            metadata.forEach { (key, value) -> out.writeString(key); out.writeString(value) }
        }
        out.writeString(pageType.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Clip> = StorytellerClipCreator()

        @JvmField
        val EMPTY = Clip(
            "", "", "", null, Thumbnails.EMPTY, null, false, "", null, null, 0, false, "", 0, 0,
            ShareMethod.LINK, null, emptyList(), false, null, null, null, emptyList(), emptyList(),
            false, false, null, null, PageType.VIDEO,
        )

        /** The clip a pager shows until its feed has loaded. */
        @JvmStatic
        @JvmOverloads
        fun placeholder(id: String = "placeholder"): Clip = EMPTY.copy(id = id)
    }

    /** An ad clip carries the ad's metadata. */
    val isAd: Boolean get() = adMetaData != null

    /** Whether the user has seen the clip. */
    val seen: Boolean get() = viewed

    /** The id apps open the clip by. */
    val externalId: String get() = id

    /** Whether the clip has an action (its button). */
    val hasAction: Boolean get() = action != null

    /** A pager's stand-in until its feed loads ([placeholder]): empty but for its id. */
    val isPlaceholder: Boolean get() = this == placeholder(id)

    /** The clip's categories (its tags), as the player and its action bar read them. */
    val categories: List<Category> get() = tags

    /** The clip's id, as the clip player and its trackers read it. */
    val clipId: String get() = id

    /** The still image the clip page shows until the video plays (the poster). */
    val playcardUrl: String? get() = posterSourceUrl

    /** Whether the clip has a second action (the page's secondary button). */
    val hasSecondaryAction: Boolean get() = secondaryAction != null

    /** The page shows an action button only with a text to put on it. */
    val isActionVisible: Boolean get() = action?.text != null
    val isSecondaryActionVisible: Boolean get() = secondaryAction?.text != null

    /** The spacer between the two action buttons shows when the clip has both. */
    val isActionSpacerVisible: Boolean get() = hasAction && hasSecondaryAction
}
