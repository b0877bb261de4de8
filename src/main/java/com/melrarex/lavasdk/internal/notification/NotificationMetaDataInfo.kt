/*
 * Parcelable models for Lava push contents. NotificationMetaDataInfo holds the parsed "message"
 * JSON, MetaData holds campaign pairs, ArgDependency holds a micro-app argument's dependency, and
 * AppArgType lists the argument kinds. Each Parcelable writes its fields in a fixed order that its
 * CREATOR reads back in the same order, so any field change must be mirrored in both.
 */
package com.melrarex.lavasdk.internal.notification

import android.os.Parcel
import android.os.Parcelable

/** The JSON a Lava push carries under "message": what to show and where it leads. */
data class NotificationMetaDataInfo(
    val inbox_message_id: String? = null,
    val inbox_message: Boolean? = null,
    val repeat_title: Boolean? = null,
    val title: String? = null,
    val url_type: String? = null,
    val show_overlay: Boolean? = null,
    val lava_notification_url: String? = null,
    val url: String? = null,
    val body_content: String? = null,
    val micro_app: MicroApp? = null,
) : Parcelable {
    /**
     * Ignores case; a null url_type gives false, because Kotlin's nullable equals handles null.
     */
    fun isDynamic(): Boolean = url_type.equals(DYNAMIC, ignoreCase = true)

    fun isDeepLink(): Boolean = url_type.equals(NotificationContext.DEEP_LINK, ignoreCase = true)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(inbox_message_id)
        // writeValue keeps a null Boolean as null, and readValue restores it as null.
        dest.writeValue(inbox_message)
        dest.writeValue(repeat_title)
        dest.writeString(title)
        dest.writeString(url_type)
        dest.writeValue(show_overlay)
        dest.writeString(lava_notification_url)
        dest.writeString(url)
        dest.writeString(body_content)
        // A 0/1 marker comes before micro_app, and its own fields follow only when it is present.
        // createFromParcel reads the marker before it calls MicroApp.createFromParcel.
        dest.writeInt(if (micro_app == null) 0 else 1)
        micro_app?.writeToParcel(dest, flags)
    }

    companion object {
        const val DYNAMIC = "dynamic"

        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationMetaDataInfo> {
            override fun createFromParcel(p: Parcel): NotificationMetaDataInfo {
                val loader = NotificationMetaDataInfo::class.java.classLoader
                // Arguments follow the write order: id, inbox flag, repeat_title, title, url_type,
                // show_overlay, notification url, url, body, then micro_app.
                return NotificationMetaDataInfo(
                    p.readString(), p.readValue(loader) as Boolean?, p.readValue(loader) as Boolean?, p.readString(),
                    p.readString(), p.readValue(loader) as Boolean?, p.readString(), p.readString(), p.readString(),
                    if (p.readInt() != 0) MicroApp.createFromParcel(p) else null,
                )
            }

            override fun newArray(size: Int): Array<NotificationMetaDataInfo?> = arrayOfNulls(size)
        }
    }
}

/** Campaign data sent beside a push, kept as given. */
data class MetaData(val values: Map<String, String> = emptyMap()) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count comes first, so the reader knows how many key/value pairs to read.
        dest.writeInt(values.size)
        values.forEach { (k, v) -> dest.writeString(k); dest.writeString(v) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MetaData> {
            // Null strings read back as empty strings.
            override fun createFromParcel(p: Parcel) =
                MetaData(List(p.readInt()) { p.readString().orEmpty() to p.readString().orEmpty() }.toMap())

            override fun newArray(size: Int): Array<MetaData?> = arrayOfNulls(size)
        }
    }
}

enum class AppArgType {
    STRING, NUMBER, BOOLEAN, DATE;

    companion object {
        /**
         * Matches a constant's name, ignoring case. "number" gives NUMBER, while null or an
         * unknown key such as "text" gives STRING.
         */
        fun fromKey(key: String?): AppArgType = values().firstOrNull { it.name.equals(key, ignoreCase = true) } ?: STRING
    }
}

/** An argument a micro-app argument depends on, its value taken from the raw data or the push map. */
data class ArgDependency(val argName: String, val argValue: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(argName)
        dest.writeString(argValue)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ArgDependency> {
            override fun createFromParcel(p: Parcel) = ArgDependency(p.readString().orEmpty(), p.readString().orEmpty())
            override fun newArray(size: Int): Array<ArgDependency?> = arrayOfNulls(size)
        }

        fun fromRaw(raw: com.melrarex.lavasdk.internal.ApiModels.ArgDependencyRaw?, m: Map<String, String>): ArgDependency? {
            // No dependency is made without a raw object and a non-empty arg_name.
            val name = raw?.arg_name?.takeIf { it.isNotEmpty() } ?: return null
            // A literal arg_value wins. Otherwise the value is looked up in m under
            // arg_value_field: field "uid" with m["uid"] = "42" gives "42", and a missing entry
            // gives an empty string.
            return ArgDependency(name, raw.arg_value ?: m[raw.arg_value_field].orEmpty())
        }
    }
}
