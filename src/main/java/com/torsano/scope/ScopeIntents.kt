/*
 * Carries a ScopeId through an Intent as marshalled Parcel bytes under the ARG_SCOPE_ID extra.
 * toScopeExtra writes the scope's fields and returns the key with the bytes; readScope uses the
 * namespace string to choose the concrete class and rebuilds it through that class's CREATOR. The
 * bytes hold no type name, so the namespace must match the type that was written.
 */
package com.torsano.scope

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.torsano.ads.ActivityScopeId
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeId
import com.torsano.ads.SearchScope

fun Intent.getEmbeddedCategoryId(): String? = getStringExtra("ARG_CLIP_EMBEDDED_CATEGORY_ID")

fun Intent.readScope(
    namespace: String?,
): ScopeId? {
    // Each known namespace throws when the extra is absent but returns null when the bytes fail to
    // unparcel; an unknown namespace returns null without reading the Intent.
    return when (namespace) {
        "r0" -> {
            getByteArrayExtra("ARG_SCOPE_ID")
                .let {
                    it ?: throw IllegalArgumentException("Intent missing required extra:[scopeId] ARG_SCOPE_ID")
                }
                .unmarshalCreator<ActivityScopeId>()
        }

        "t0" -> {
            getByteArrayExtra("ARG_SCOPE_ID")
                .let {
                    it ?: throw IllegalArgumentException("Intent missing required extra:[scopeId] ARG_SCOPE_ID")
                }
                .unmarshalCreator<ClipLoadEmpty>()
        }

        "v0" -> {
            getByteArrayExtra("ARG_SCOPE_ID")
                .let {
                    it ?: throw IllegalArgumentException("Intent missing required extra:[scopeId] ARG_SCOPE_ID")
                }
                .unmarshalCreator<ClipCollectionScope>()
        }

        "x0" -> {
            getByteArrayExtra("ARG_SCOPE_ID")
                .let {
                    it ?: throw IllegalArgumentException("Intent missing required extra:[scopeId] ARG_SCOPE_ID")
                }
                .unmarshalCreator<SearchScope>()
        }

        else -> null
    }
}

fun ScopeId.toScopeExtra(): Pair<String, ByteArray> {
    // This when has no else branch, so it must cover every ScopeId subtype, and a new subtype
    // needs a branch here.
    val parcelable: Parcelable = when (this) {
        is ActivityScopeId -> this
        is ClipCollectionScope -> this
        is SearchScope -> this
        is ClipLoadEmpty -> this
    }
    val parcel = Parcel.obtain()
    parcelable.writeToParcel(parcel, 0)
    val bytes = parcel.marshall()
    parcel.recycle()
    return "ARG_SCOPE_ID" to bytes
}

// Any failure while reading the CREATOR or unparcelling yields null.
@Suppress("UNCHECKED_CAST")
private inline fun <reified T : Parcelable> ByteArray.unmarshalCreator(): T? = try {
    val creator = T::class.java.getDeclaredField("CREATOR").get(null) as? Parcelable.Creator<T>
        ?: throw IllegalArgumentException(
            "Could not access CREATOR field in class ${T::class.simpleName}",
        )
    val parcel = Parcel.obtain()
    parcel.unmarshall(this, 0, size)
    // unmarshall leaves the position at the end of the data, so it is reset to zero before the
    // CREATOR reads.
    parcel.setDataPosition(0)
    val value: T = creator.createFromParcel(parcel)
    parcel.recycle()
    value
} catch (_: Exception) {
    null
}
