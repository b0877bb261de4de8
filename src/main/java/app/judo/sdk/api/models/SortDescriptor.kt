/*
 * A sort rule: a key path and whether the order is ascending.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SortDescriptor(
    val keyPath: String,
    val ascending: Boolean,
)
