package com.torsano.domain.entities.stories

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.ads.entities.AdPlacement
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.feed.StoryCreator
import com.torsano.remote.dtos.ReadStatus
import com.torsano.stories.UserStatusRepository

/**
 * A story as rows and the story player show it: titles, thumbnails, its pages in order, the
 * categories it belongs to, and whether it was read. The field order is the parcel order that
 * [StoryCreator] reads.
 */
data class Story(
    val id: String,
    val titles: StoryTitles,
    val profilePictureUri: String,
    val readStatus: ReadStatus,
    val pageCount: Int,
    val isAd: Boolean,
    val adId: String,
    val thumbnails: Thumbnails,
    val pages: List<Page>,
    val categories: List<Category>,
    val timestamp: String = "",
    val sortOrder: Int? = null,
    val isLive: Boolean = false,
    val isPinned: Boolean = false,
    val chipText: String? = null,
    val publishAt: Long? = null,
    val initialPage: Int? = null,
    val isPlaceholder: Boolean = false,
    val isClip: Boolean = false,
    val metadata: Map<String, String>? = null,
    val deepLink: String = "",
) : Parcelable {

    val categoryNames: List<String> get() = categories.mapNotNull { it.name }

    val pageIds: List<String> get() = pages.map { it.id }

    val isRead: Boolean get() = readStatus == ReadStatus.READ

    fun getPage(pageId: String?): Page? = pages.firstOrNull { it.id == pageId }

    /** The first page the user's status doesn't count as read (what a list prefetches), or null when all are read. */
    fun getFirstUnreadPage(statusRepo: UserStatusRepository): Page? = pages.firstOrNull { it.id !in statusRepo.readPageIds }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        titles.writeToParcel(parcel, flags)
        parcel.writeString(profilePictureUri)
        parcel.writeString(readStatus.name)
        parcel.writeInt(pageCount)
        parcel.writeInt(if (isAd) 1 else 0)
        parcel.writeString(adId)
        thumbnails.writeToParcel(parcel, flags)
        parcel.writeInt(pages.size)
        pages.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(categories.size)
        categories.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(timestamp)
        if (sortOrder == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(sortOrder) }
        parcel.writeInt(if (isLive) 1 else 0)
        parcel.writeInt(if (isPinned) 1 else 0)
        parcel.writeString(chipText)
        if (publishAt == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeLong(publishAt) }
        if (initialPage == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeInt(initialPage) }
        parcel.writeInt(if (isPlaceholder) 1 else 0)
        parcel.writeInt(if (isClip) 1 else 0)
        if (metadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(metadata.size)
            metadata.forEach { (key, value) -> parcel.writeString(key); parcel.writeString(value) }
        }
        parcel.writeString(deepLink)
    }

    /** Where this story's ad pages stand: an ad story is between stories, other stories' ad pages between pages. */
    val adPlacement: AdPlacement get() = if (isAd) AdPlacement.BETWEEN_STORIES else AdPlacement.BETWEEN_PAGES

    /** The story's play card: its first page's (an ad poll page is drawn over it). */
    val playCardUri: String get() = pages.firstOrNull()?.playCardUri.orEmpty()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Story> = StoryCreator()

        @JvmField
        val EMPTY = Story(
            "", StoryTitles("", null, ""), "", ReadStatus.UNREAD, 0, false, "", Thumbnails.EMPTY,
            emptyList(), emptyList(),
        )

        /** Stands in a row for a story still loading. */
        @JvmField
        val SPACER = EMPTY.copy(id = "spacer", isPlaceholder = true)
    }
}
