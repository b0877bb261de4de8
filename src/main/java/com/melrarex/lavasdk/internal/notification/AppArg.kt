/*
 * AppArg holds one app argument and can be sent through a Parcel. fromRaw builds it from
 * ApiModels.AppArgRaw, taking each value either as a literal or by looking up a field name in the
 * map m. writeToParcel writes five strings, then the dependency count and then each dependency.
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.melrarex.lavasdk.internal.notification

import android.os.Parcel
import android.os.Parcelable

import com.melrarex.lavasdk.internal.ApiModels

data class AppArg(
    val argName: String,
    val argType: AppArgType,
    val argValue: String,
    val argDisplayText: String,
    val loadingMsg: String,
    val argDependencies: List<ArgDependency> = emptyList(),
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(argName)
            writeString(argType.name)
            writeString(argValue)
            writeString(argDisplayText)
            writeString(loadingMsg)

            // The count prefix tells createFromParcel how many ArgDependency entries to read back.
            writeInt(argDependencies.size)
            argDependencies.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppArg> {
            override fun createFromParcel(input: Parcel): AppArg {
                // The cast throws if the parcel held a null string. writeToParcel only writes
                // non-null values here.
                val argName = input.readString() as String
                // The enum is stored by name, and valueOf throws if that name no longer exists in
                // AppArgType.
                val argType = AppArgType.valueOf(input.readString() as String)
                val argValue = input.readString() as String
                val argDisplayText = input.readString() as String
                val loadingMsg = input.readString() as String

                val count = input.readInt()
                val dependencies = List(count) {
                    ArgDependency.CREATOR.createFromParcel(input)
                }

                return AppArg(
                    argName = argName,
                    argType = argType,
                    argValue = argValue,
                    argDisplayText = argDisplayText,
                    loadingMsg = loadingMsg,
                    argDependencies = dependencies,
                )
            }

            override fun newArray(size: Int): Array<AppArg?> {
                return arrayOfNulls(size)
            }
        }

        fun fromRaw(raw: ApiModels.AppArgRaw?, m: Map<String, String>): AppArg? {
            if (raw == null) {
                return null
            }

            // An empty arg_type string rejects the argument. A null arg_type continues, and the
            // type is looked up through arg_type_field.
            if (raw.arg_type?.isEmpty() == true) {
                return null
            }

            val argName = raw.arg_name.orEmpty()
            val argType = AppArgType.fromKey(raw.arg_type ?: m[raw.arg_type_field])
            // The literal value wins, then the map entry, and otherwise an empty string.
            val argValue = raw.arg_value ?: m[raw.arg_value_field].orEmpty()
            val argDisplayText = raw.arg_display_text.orEmpty()
            // Takes the first value that is not null. For example, if loading_msg and
            // m[loading_msg_field] are null and default_loading_msg is "Loading", the result is
            // "Loading".
            val loadingMsg = raw.loading_msg
                ?: m[raw.loading_msg_field]
                ?: raw.default_loading_msg
                ?: m[raw.default_loading_msg_field].orEmpty()

            val dependencies = raw.arg_dependencies?.let {
                // Dependencies for which ArgDependency.fromRaw returns null are dropped, not kept
                // as gaps.
                it.mapNotNull {
                    ArgDependency.fromRaw(it, m)
                }
            } ?: emptyList()

            return AppArg(
                argName = argName,
                argType = argType,
                argValue = argValue,
                argDisplayText = argDisplayText,
                loadingMsg = loadingMsg,
                argDependencies = dependencies,
            )
        }
    }
}
