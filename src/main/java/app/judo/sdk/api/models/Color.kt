package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

/**
 * Color definition with RGBA components
 */
@JsonClass(generateAdapter = true)
data class Color(
    /** Alpha/transparency component */
    val alpha: Float,

    /** Blue component */
    val blue: Float,

    /** Green component */
    val green: Float,

    /** Red component */
    val red: Float
)
