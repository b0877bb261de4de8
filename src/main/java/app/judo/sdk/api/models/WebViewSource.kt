/*
 * Models a web view's content as either a URL or inline HTML, each holding one string that
 * defaults to empty.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

sealed class WebViewSource {
    @JsonClass(generateAdapter = true)
    data class URL(val value: String = "") : WebViewSource()

    @JsonClass(generateAdapter = true)
    data class HTML(val value: String = "") : WebViewSource()
}
