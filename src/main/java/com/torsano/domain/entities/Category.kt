/*
 * Describes a story or clip category that can be stored as JSON or as a parcel. The parcel form is
 * flat: fields go in declaration order, a count comes before the external ids, and a 0/1 presence
 * flag comes before each nullable value that isn't a string. Strings carry their own nulls.
 */
package com.torsano.domain.entities

import android.os.Parcel
import android.os.Parcelable
import com.torsano.domain.clips.entities.ClipAction
import com.torsano.model.mapping.CategoryCreator
import com.torsano.remote.dtos.PlacementDto
import com.torsano.remote.dtos.StoryCategoryExternalId
import kotlinx.serialization.Serializable

/**
 * A story or clip category. Written to a parcel in the order [CategoryCreator] reads it.
 */
@Serializable
data class Category(
    val name: String?,
    val externalId: String?,
    val type: String?,
    val displayTitle: String?,
    val externalIds: List<StoryCategoryExternalId> = emptyList(),
    val isCurrentlyActive: Boolean = false,
    val publishAt: Long? = null,
    val placement: PlacementDto? = null,
    val isFollowable: Boolean = false,
    val isFollowed: Boolean = false,
    val hideLabel: Boolean = false,
    val action: ClipAction? = null,
    val color: String? = null,
    val thumbnailUrl: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(externalId)
        parcel.writeString(type)
        parcel.writeString(displayTitle)
        // The count tells the reader how many external id records follow, and an empty list writes
        // only 0.
        parcel.writeInt(externalIds.size)
        externalIds.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (isCurrentlyActive) 1 else 0)
        // A null publishAt writes the single int 0, and 1700 writes 1 and then the long 1700, so a
        // reader must check the flag before reading a long.
        if (publishAt == null) parcel.writeInt(0) else { parcel.writeInt(1); parcel.writeLong(publishAt) }
        if (placement == null) parcel.writeInt(0) else { parcel.writeInt(1); placement.writeToParcel(parcel, flags) }
        parcel.writeInt(if (isFollowable) 1 else 0)
        parcel.writeInt(if (isFollowed) 1 else 0)
        parcel.writeInt(if (hideLabel) 1 else 0)
        // Nested objects write their fields inline rather than through writeParcelable, so no
        // class name goes into the parcel and the reader must build the nested type itself.
        if (action == null) parcel.writeInt(0) else { parcel.writeInt(1); action.writeToParcel(parcel, flags) }
        parcel.writeString(color)
        parcel.writeString(thumbnailUrl)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android parcel machinery
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = CategoryCreator()
    }

    /** Whether the category shows on its clips (its label is not hidden): the clip page opens the first such one. */
    val showInClips: Boolean get() = !hideLabel
}
