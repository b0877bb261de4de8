/*
 * Carries one Big Play entry as a Parcelable so it can be passed between Android components.
 * writeToParcel and CREATOR.createFromParcel must stay in lockstep: fields are written and read in
 * the same order, the stats list is framed by a presence flag and a count, and each Stat is handed
 * to its own parcel code.
 */
package co.ix.vzmve.model

import android.os.Parcel
import android.os.Parcelable

/**
 * BigPlayRaw to bind Big Play responses regardless of the action type.
 */
data class BigPlayRaw(
    val playId: Int,
    val type: String?,
    val displayLabel: String?,
    val label: String?,
    val timeOfDay: Long,
    val duration: Long,
    val quarter: String?,
    val clock: String,
    val teamAbbr: String,
    val teamPrimaryColor: String,
    val teamSecondaryColor: String,
    val stats: List<Stat>?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(playId)
        out.writeString(type)
        out.writeString(displayLabel)
        out.writeString(label)
        out.writeLong(timeOfDay)
        out.writeLong(duration)
        out.writeString(quarter)
        out.writeString(clock)
        out.writeString(teamAbbr)
        out.writeString(teamPrimaryColor)
        out.writeString(teamSecondaryColor)
        // A 1/0 flag tells a null list apart from an empty one; a list of 3 stats is written as 1,
        // 3, then three Stat bodies.
        if (stats != null) {
            out.writeInt(1)
            out.writeInt(stats.size)
            stats.forEach { it.writeToParcel(out, 0) }
        } else {
            out.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<BigPlayRaw> {

            override fun createFromParcel(`in`: Parcel): BigPlayRaw {

                val _playId : Int = `in`.readInt()
                val _type : String? = `in`.readString()
                val _displayLabel : String? = `in`.readString()
                val _label : String? = `in`.readString()
                val _timeOfDay : Long = `in`.readLong()
                val _duration : Long = `in`.readLong()
                val _quarter : String? = `in`.readString()
                // clock and the team fields are read as nullable, as readString allows, and
                // asserted non-null when building the object; this holds because writeToParcel
                // writes them from non-null properties.
                val _clock : String? = `in`.readString()
                val _teamAbbr : String? = `in`.readString()
                val _teamPrimaryColor : String? = `in`.readString()
                val _teamSecondaryColor : String? = `in`.readString()

                var _stats : List<Stat>? = null
                // Reads the flag written above: zero leaves stats null, otherwise the next int
                // sets how many Stat entries are read in order.
                if (`in`.readInt() != 0) {
                    val statSize = `in`.readInt()
                    _stats = List(statSize) { Stat.CREATOR.createFromParcel(`in`) }
                }

                return BigPlayRaw(_playId,
                    _type,
                    _displayLabel,
                    _label,
                    _timeOfDay,
                    _duration,
                    _quarter,
                    _clock!!,
                    _teamAbbr!!,
                    _teamPrimaryColor!!,
                    _teamSecondaryColor!!,
                    _stats)
            }

            override fun newArray(size: Int): Array<BigPlayRaw?> {
                return arrayOfNulls(size)
            }
        }
    }

}
