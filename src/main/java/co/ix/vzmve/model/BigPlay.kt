/*
 * Parcelable model of one play. writeToParcel and createFromParcel must read and write fields in
 * the same order. The nullable stats list is encoded as a presence flag, then a count, then each
 * Stat. On read, clock and teamAbbr are forced non-null with !!, so a null in either slot throws.
 */
package co.ix.vzmve.model

import android.os.Parcel
import android.os.Parcelable

data class BigPlay(
        val playId: Int,
        val label: String?,
        val timeOfDay: Long,
        val duration: Long,
        val quarter: String?,
        val clock: String,
        val teamAbbr: String,
        val teamPrimaryColorRes: Int,
        val teamSecondaryColorRes: Int,
        val stats: List<Stat>?,
        val iconRes: Int
) : Parcelable {
    /**
     * Returns 0 because there are no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(playId)
        dest.writeString(label)
        dest.writeLong(timeOfDay)
        dest.writeLong(duration)
        dest.writeString(quarter)
        dest.writeString(clock)
        dest.writeString(teamAbbr)
        dest.writeInt(teamPrimaryColorRes)
        dest.writeInt(teamSecondaryColorRes)
        // A list of two stats writes 1, 2 and then two Stat records. An empty list writes 1, 0. A
        // null list writes only 0.
        if (stats != null) {
            dest.writeInt(1)
            dest.writeInt(stats.size)
            for (stat in stats) {
                stat.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        // iconRes comes after the stats block, so a reader must consume every Stat before reading
        // it.
        dest.writeInt(iconRes)
    }

    companion object CREATOR : Parcelable.Creator<BigPlay> {
        override fun createFromParcel(source: Parcel): BigPlay {
            return BigPlay(
                    playId = source.readInt(),
                    label = source.readString(),
                    timeOfDay = source.readLong(),
                    duration = source.readLong(),
                    quarter = source.readString(),
                    clock = source.readString()!!,
                    teamAbbr = source.readString()!!,
                    teamPrimaryColorRes = source.readInt(),
                    teamSecondaryColorRes = source.readInt(),
                    stats = if (source.readInt() != 0) source.run {
                        // The loop counts size down to 1, so it adds exactly size items. A size of
                        // 0 gives an empty list, which stays distinct from null.
                        val size = readInt()
                        mutableListOf<Stat>().apply {
                            for (i in size downTo 1) {
                                add(Stat.CREATOR.createFromParcel(source))
                            }
                        }
                    } else null,
                    iconRes = source.readInt()
            )
        }

        override fun newArray(size: Int): Array<BigPlay?> {
            // Returns an array of the requested length filled with nulls, as the
            // Parcelable.Creator contract expects.
            return Array(size) { null }
        }
    }
}
