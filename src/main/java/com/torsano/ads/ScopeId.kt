package com.torsano.ads

import android.os.Parcel
import android.os.Parcelable

/**
 * Names the source a list or player was opened from (a category list, a clip collection, a search or nothing).
 * Passed between screens in the ARG_SCOPE_ID extra; each scope's components are looked up by it.
 */
sealed class ScopeId : Parcelable {
    /** The clip collection this scope plays, or an empty string. */
    fun collection(): String = when (this) {
        is ClipCollectionScope -> collection
        is SearchScope -> collectionId
        else -> ""
    }

    /** The analytics session a clip list of this scope opens its player in: the scope's collection, or null without one. */
    fun sessionId(): String? = collection().ifEmpty { null }
}

/** Stories of the given categories, opened from a list or the facade. */
data class ActivityScopeId(val categories: List<String> = emptyList()) : ScopeId() {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeStringList(categories)
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ActivityScopeId> {
            override fun createFromParcel(parcel: Parcel) = ActivityScopeId(parcel.createStringArrayList().orEmpty())
            override fun newArray(size: Int) = arrayOfNulls<ActivityScopeId>(size)
        }
    }
}

/** The clips of one collection; [following] is the feed of the categories the user follows. */
data class ClipCollectionScope(val collection: String, val following: Boolean = false) : ScopeId() {
    val collectionId: String get() = collection

    /** The collection's own feed, whichever tab this scope is. */
    val masterScope: ClipCollectionScope get() = if (following) copy(following = false) else this

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(collection)
        parcel.writeInt(if (following) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClipCollectionScope> {
            override fun createFromParcel(parcel: Parcel) =
                ClipCollectionScope(parcel.readString().orEmpty(), parcel.readInt() == 1)
            override fun newArray(size: Int) = arrayOfNulls<ClipCollectionScope>(size)
        }
    }
}

/** No source: a single story or clip opened on its own. */
object ClipLoadEmpty : ScopeId() {
    /** The one instance, as ClipLoadEmptyCreator hands it back. */
    val EMPTY: ClipLoadEmpty get() = this

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)
    override fun describeContents(): Int = 0

    @JvmField
    val CREATOR: Parcelable.Creator<ClipLoadEmpty> = ClipLoadEmptyCreator()
}

/** One holder of a scope; a scope's components live while any handle holds them. */
class ScopeHandle(val tag: String = "") {
    override fun toString() = "ScopeHandle($tag)"
}
