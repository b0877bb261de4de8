/*
 * Models a story page and parcels it by hand. writeToParcel and CREATOR.createFromParcel walk the
 * same field sequence, so adding, removing or moving a field in one must be matched in the other,
 * or every later read shifts. Enums travel by name, booleans as 0/1 ints, the poll and quiz as
 * nested parcelables, tracking pixels as a typed list, and metadata as a run of key/value pairs
 * led by its size. The companion also gives Java callers static type checks and an EMPTY page.
 */
package com.torsano.domain.entities.pages

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.entities.quiz.Quiz
import com.torsano.domain.settings.entities.ShareMethod
import com.torsano.polls.Poll
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.remote.dtos.PageType
import com.torsano.remote.dtos.ReadStatus
import com.torsano.standardad.StandardAdMetaData

/**
 * One page of a story: an image or video at [uri] (a video shows [playCardUri] until it plays) for
 * [duration] ms, an optional swipe-up action, and a poll or quiz in [engagementData].
 */
data class Page(
    val id: String,
    val storyId: String,
    val type: PageType,
    val uri: String,
    val playCardUri: String,
    val duration: Int,
    val hasAction: Boolean = false,
    val actionType: ActionTypeDto = ActionTypeDto.NONE,
    val swipeUpUrl: String = "",
    val swipeUpText: String = "",
    val playStoreId: String = "",
    val shareMethod: ShareMethod = ShareMethod.LINK,
    val readStatus: ReadStatus = ReadStatus.UNREAD,
    val engagementData: EngagementData = EngagementData(),
    val title: String? = null,
    val deepLink: String? = null,
    val isAd: Boolean = false,
    val adId: String = "",
    val advertiserName: String = "",
    val trackingPixels: List<TrackingPixel> = emptyList(),
    var originalIndex: Int = 0,
    val metadata: Map<String, String>? = null,
    val standardAdMetaData: StandardAdMetaData? = null,
) : Parcelable {

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(storyId)
        // Enums go by name, so reordering constants is harmless, but renaming one makes valueOf
        // throw IllegalArgumentException for a parcel written with the old name.
        parcel.writeString(type.name)
        parcel.writeString(uri)
        parcel.writeString(playCardUri)
        parcel.writeInt(duration)
        // Written as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (hasAction) 1 else 0)
        parcel.writeString(actionType.name)
        parcel.writeString(swipeUpUrl)
        parcel.writeString(swipeUpText)
        parcel.writeString(playStoreId)
        parcel.writeString(shareMethod.name)
        parcel.writeString(readStatus.name)
        // writeParcelable records the class ahead of the object, so readParcelable needs the
        // matching class loader. A null read falls back to Poll.EMPTY or Quiz.EMPTY.
        parcel.writeParcelable(engagementData.poll, flags)
        parcel.writeParcelable(engagementData.quiz, flags)
        parcel.writeString(title)
        parcel.writeString(deepLink)
        parcel.writeInt(if (isAd) 1 else 0)
        parcel.writeString(adId)
        parcel.writeString(advertiserName)
        // Pairs with createTypedArrayList(TrackingPixel.CREATOR), which rebuilds the list from the
        // count and items that writeTypedList stores.
        parcel.writeTypedList(trackingPixels)
        parcel.writeInt(originalIndex)
        // -1 marks null so the reader can tell it from an empty map: null writes -1, an empty map
        // writes 0, and mapOf("k" to "v") writes 1, "k", "v".
        parcel.writeInt(metadata?.size ?: -1)
        metadata?.forEach { (key, value) -> parcel.writeString(key); parcel.writeString(value) }
    }

    companion object {
        /**
         * A blank image page with empty ids and URIs, zero duration and every other field at its
         * default.
         */
        @JvmField
        val EMPTY = Page(id = "", storyId = "", type = PageType.IMAGE, uri = "", playCardUri = "", duration = 0)

        /**
         * JvmStatic lets Java call Page.isImage(page); this check and the two below compare only
         * the type field.
         */
        @JvmStatic
        fun isImage(page: Page): Boolean = page.type == PageType.IMAGE

        @JvmStatic
        fun isPoll(page: Page): Boolean = page.type == PageType.POLL

        @JvmStatic
        fun isQuiz(page: Page): Boolean = page.type == PageType.QUIZ

        @JvmField
        val CREATOR = object : Parcelable.Creator<Page> {
            // readParcelable(ClassLoader) is deprecated from API 33 in favour of the typed
            // overload, and this suppression covers both uses below.
            @Suppress("DEPRECATION")
            override fun createFromParcel(parcel: Parcel): Page = Page(
                id = parcel.readString()!!,
                storyId = parcel.readString()!!,
                type = PageType.valueOf(parcel.readString()!!),
                uri = parcel.readString()!!,
                playCardUri = parcel.readString()!!,
                duration = parcel.readInt(),
                hasAction = parcel.readInt() != 0,
                actionType = ActionTypeDto.valueOf(parcel.readString()!!),
                swipeUpUrl = parcel.readString()!!,
                swipeUpText = parcel.readString()!!,
                playStoreId = parcel.readString()!!,
                shareMethod = ShareMethod.valueOf(parcel.readString()!!),
                readStatus = ReadStatus.valueOf(parcel.readString()!!),
                engagementData = EngagementData(
                    parcel.readParcelable(Poll::class.java.classLoader) ?: Poll.EMPTY,
                    parcel.readParcelable(Quiz::class.java.classLoader) ?: Quiz.EMPTY,
                ),
                title = parcel.readString(),
                deepLink = parcel.readString(),
                isAd = parcel.readInt() != 0,
                adId = parcel.readString()!!,
                advertiserName = parcel.readString()!!,
                trackingPixels = parcel.createTypedArrayList(TrackingPixel.CREATOR)!!,
                originalIndex = parcel.readInt(),
                metadata = parcel.readInt().let { size ->
                    if (size < 0) null else (0 until size).associate { parcel.readString()!! to parcel.readString()!! }
                },
            )

            // Required by Parcelable.Creator for building typed arrays; every slot starts as null.
            override fun newArray(size: Int): Array<Page?> = arrayOfNulls(size)
        }
    }

    /** A page that shows a native ad from the app's ad module. */
    val isNativeAd: Boolean get() = standardAdMetaData?.nativeAd != null

    /** A page that shows a banner ad from the app's ad module. */
    val isBannerAd: Boolean get() = standardAdMetaData?.bannerAd != null
}

/** The poll or quiz a page holds, if any. */
data class EngagementData(val poll: Poll = Poll.EMPTY, val quiz: Quiz = Quiz.EMPTY)
