/*
 * Carries an optional micro app URL and parameter map through a Parcel; writeToParcel and
 * CREATOR.createFromParcel must read and write fields in the same order.
 */
package com.melrarex.lavasdk.internal.notification

import android.os.Parcel
import android.os.Parcelable

data class MicroApp(val url: String? = null, val params: HashMap<String, Any>? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout is the url, then a flag of 1 or 0; after a 1 come the entry count and the
     * key/value pairs, with values written by writeValue so any type it supports can round-trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        if (params != null) {
            dest.writeInt(1)
            dest.writeInt(params!!.size)
            for ((key, value) in params!!) {
                dest.writeString(key)
                dest.writeValue(value)
            }
        } else dest.writeInt(0)
    }


    companion object CREATOR : Parcelable.Creator<MicroApp> {
        override fun createFromParcel(parcel: Parcel): MicroApp {
            val url = parcel.readString()
            var params: HashMap<String, Any>? = null
            // A 0 flag leaves params null, so a null map stays distinct from an empty one: flag 1
            // with size 0 gives an empty HashMap.
            if (parcel.readInt() != 0) {
                val mapSize = parcel.readInt()
                params = HashMap<String, Any>(mapSize)
                for (i in 0 until mapSize) {
                    val key = parcel.readString()
                    val value = parcel.readValue(MicroApp::class.java.classLoader)
                    // Entries are stored as read, null keys and values included
                    @Suppress("UNCHECKED_CAST")
                    (params as HashMap<String?, Any?>)[key] = value
                }
            }
            return MicroApp(url, params)
        }

        override fun newArray(size: Int): Array<MicroApp?> {
            return arrayOfNulls(size)
        }
    }


}
