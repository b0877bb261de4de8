/*
 * Wraps notification info, optional MetaData and string data as a Parcelable, and answers
 * questions about the info: the inbox message id, the in-app title and whether the URL type is a
 * deep link. writeToParcel and CREATOR.createFromParcel share one field order: info, a presence
 * flag with MetaData, then the data count and its key/value strings.
 */
package com.melrarex.lavasdk.internal.notification

import android.os.Parcel
import android.os.Parcelable

data class NotificationContext(val info: NotificationMetaDataInfo, val metadata: MetaData? = null, val data: Map<String, String> = emptyMap()) : Parcelable {

    companion object {
        const val DEEP_LINK: String = "deep_link"
        const val IN_NOTIFICATION_CENTER: String = "in_notification_center"

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationContext> = object : Parcelable.Creator<NotificationContext> {

            override fun createFromParcel(source: Parcel): NotificationContext {
                // The nested creators take their own fields from the shared parcel position, so
                // this order must match writeToParcel exactly.
                val info = NotificationMetaDataInfo.CREATOR.createFromParcel(source)
                val hasMetaData = source.readInt() != 0
                val metaData = if (hasMetaData) MetaData.CREATOR.createFromParcel(source)  else null
                val capacity = source.readInt() // Number of data entries written by writeToParcel()
                // A LinkedHashMap keeps entries in the order they were written.
                val dataMap = LinkedHashMap<String, String>(capacity)
                for (id in 0 until capacity) {
                    val k = source.readString()
                    val v = source.readString()
                    @Suppress("UNCHECKED_CAST")
                    (dataMap as MutableMap<String?, String?>)[k] = v
                }
                return NotificationContext(info, metaData, dataMap)
            }

            override fun newArray(size: Int): Array<NotificationContext?> = arrayOfNulls(size)
        }
    }

    /**
     * The id is returned only when inbox_message is true and the id is non-empty; inbox_message
     * null or id "" both give null.
     */
    fun getMessageIdMaybe(): String? {
        val id = info.inbox_message_id
        return if (info.inbox_message == true && id?.isNotEmpty() == true) {
            id
        } else {
            null
        }
    }

    /**
     * Only an explicit false hides the title; a null repeat_title still returns info.title.
     */
    fun inAppTitle(): String? = if (info.repeat_title == false) {
        null
    } else {
        info.title
    }

    fun isDeepLink(): Boolean  {
        // The match ignores case, so "DEEP_LINK" counts; a null url_type gives false.
        return info.url_type?.equals(DEEP_LINK, ignoreCase = true) ?: false
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.also { info.writeToParcel(it, flags) }

        if(metadata == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            metadata.writeToParcel(dest, flags)
        }
        dest.writeInt(data.size);

        for(i in data) {
            dest.writeString(i.key);
            dest.writeString(i.value);
        }


    }
}
