/*
 * Replay holds a replay's id, optional display text, UTC time window, an optional hero flag and an
 * optional list of stats, and can be passed through an Android Parcel. writeToParcel writes the
 * fields in a fixed order, and CREATOR.createFromParcel reads them back in that same order, so any
 * change to one side must be mirrored on the other. Each Stat in the list is written and read by
 * Stat's own parcel code, inline in the same parcel.
 */
package co.ix.vzmve.model

import android.os.Parcel
import android.os.Parcelable

internal const val DEFAULT_DURATION_SEC = 30L

data class Replay(val replayId: String,
                  val title: String? = null,
                  val subtitle: String? = null,
                  val thumbnailUrl: String? = null,
                  val startTimeUtcMillis: Long,
                  val endTimeUtcMillis: Long,
                  val isHero: Boolean? = null,
                  val stats: List<Stat>?) :
    Parcelable {
    /**
     * Computed on each access from the two timestamps: a start of 1000 and an end of 31000 give
     * 30000; it is negative if the end comes before the start.
     */
    val durationMillis: Long
        get() = endTimeUtcMillis - startTimeUtcMillis

    companion object CREATOR : Parcelable.Creator<Replay> {
        override fun createFromParcel(parcel: Parcel): Replay {
            // replayId is non-null, so this throws if the parcel holds a null string at this
            // position.
            val replayId = parcel.readString()!!
            val title = parcel.readString()
            val subtitle = parcel.readString()
            val thumbnailUrl = parcel.readString()
            val startTimeUtcMillis = parcel.readLong()
            val endTimeUtcMillis = parcel.readLong()
            // Nullable values are preceded by a presence flag
            val isHero = if (parcel.readInt() != 0) {
                parcel.readInt() != 0
            } else {
                null
            }

            var stats: MutableList<Stat>? = null
            if (parcel.readInt() != 0) {
                // The count is read only when the presence flag is non-zero, and it tells how many
                // Stat records follow in the parcel.
                val size = parcel.readInt()
                stats = ArrayList<Stat>(size)
                (0 until size).mapTo(stats) {
                    Stat.createFromParcel(parcel)
                }
            }

            return Replay(replayId, title, subtitle, thumbnailUrl, startTimeUtcMillis, endTimeUtcMillis, isHero, stats)
        }

        override fun newArray(size: Int): Array<Replay?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(replayId)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(thumbnailUrl)
        parcel.writeLong(startTimeUtcMillis)
        parcel.writeLong(endTimeUtcMillis)

        // A hero value of false is written as 1 then 0, while null is written as a single 0; the
        // reader relies on this layout.
        if (isHero != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isHero) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (stats != null) {
            parcel.writeInt(1)
            // The size goes before the entries so the reader can pre-size its list and know how
            // many Stat records to read.
            parcel.writeInt(stats.size)
            stats.forEach { stat ->
                stat.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }
}
