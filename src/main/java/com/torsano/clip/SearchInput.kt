package com.torsano.clip

import android.os.Parcel
import android.os.Parcelable
import com.torsano.ui.search.ContentType
import com.torsano.ui.search.SortOrder

/** A search as the user typed and filtered it: the query and the filter sheet's choices. */
data class SearchInput(
    val query: String = "",
    val params: SearchParams = SearchParams(),
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(query)
        params.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        /** A search with no query and no filters set. */
        @JvmField
        val DEFAULT = SearchInput()

        @JvmField
        val empty = DEFAULT

        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchInput> {
            override fun createFromParcel(parcel: Parcel) =
                SearchInput(parcel.readString().orEmpty(), SearchParams.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int) = arrayOfNulls<SearchInput>(size)
        }
    }
}

/** The choices of the search filters sheet. Parcel layout: sort, date posted, content type, as enum names. */
data class SearchParams(
    val sortOrder: SortOrder = SortOrder.RELEVANCE,
    val datePosted: DatePosted = DatePosted.ALL,
    val contentType: ContentType = ContentType.All,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sortOrder.name)
        parcel.writeString(datePosted.name)
        parcel.writeString(contentType.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchParams> {
            override fun createFromParcel(parcel: Parcel) = SearchParams(
                SortOrder.valueOf(parcel.readString() ?: SortOrder.RELEVANCE.name),
                DatePosted.valueOf(parcel.readString() ?: DatePosted.ALL.name),
                ContentType.valueOf(parcel.readString() ?: ContentType.All.name),
            )

            override fun newArray(size: Int) = arrayOfNulls<SearchParams>(size)
        }
    }
}

/** How old a search result may be; [serializedValue] is what the API takes. */
enum class DatePosted(val serializedValue: String) {
    ALL("all"),
    LAST_24_HOURS("last24Hours"),
    LAST_WEEK("lastWeek"),
    LAST_MONTH("lastMonth"),
    LAST_YEAR("lastYear"),
}
