/*
 * Lists what an actionable node can do when used; each variant has its own Moshi-generated
 * adapter.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

sealed class Action {
    /**
     * Close has no fields, so it is a plain class whose instances compare by identity.
     */
    @JsonClass(generateAdapter = true)
    class Close : Action()
    @JsonClass(generateAdapter = true)
    data class Custom(val dismissExperience: Boolean) : Action()
    @JsonClass(generateAdapter = true)
    data class OpenURL(val url: String, val dismissExperience: Boolean) : Action()
    @JsonClass(generateAdapter = true)
    data class PerformSegue(val screenID: String, val segueStyle: SegueStyle) : Action()
    @JsonClass(generateAdapter = true)
    data class PresentWebsite(val url: String) : Action()
}
