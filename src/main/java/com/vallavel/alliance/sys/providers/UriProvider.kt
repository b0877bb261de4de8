package com.vallavel.alliance.sys.providers

import android.net.Uri
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ReflectionUtil
import java.util.Locale

/**
 * Builds the app's deep links: fills {Item.field} templates from the items they name, adds the
 * common query parameters, and makes links on the app's internal scheme.
 */
object UriProvider {

    @JvmStatic
    fun parseUri(uri: String): Uri = Uri.parse(uri.trim())

    @JvmStatic
    fun parseUri(uri: Uri): Uri = uri

    /**
     * Each {Item.field} placeholder is filled from the item stored under Item (the key is matched
     * without regard to case).
     */
    @JvmStatic
    fun parseUri(uri: String, items: Map<String, Any>): Uri {
        val lowercaseItems = items.mapKeys { it.key.lowercase(Locale.getDefault()) }
        return parseUri(ReflectionUtil.resolveParametersInString(uri, lowercaseItems))
    }

    @JvmStatic
    fun addIsDetailQueryParam(uri: Uri): Uri = addParam(uri, "is_detail", "true")

    @JvmStatic
    fun addMediaTagQueryParam(uri: Uri, mediaTag: String?): Uri = if (mediaTag.isNullOrEmpty()) uri else addParam(uri, "media_tag", mediaTag)

    @JvmStatic
    fun addLanguageCodeParam(uri: Uri, languageCode: String): Uri = addParam(uri, "language", languageCode)

    /** Adds the user's personalisation tags, comma-joined, when there are any. */
    @JvmStatic
    fun addUserTagsParam(uri: Uri): Uri {
        val tags = UserProvider.tags.filter { it.isNotEmpty() }
        return if (tags.isEmpty()) uri else addParam(uri, "tags", tags.joinToString(","))
    }

    /** A link that opens url in the app's partner web view. */
    @JvmStatic
    fun createOpenWebviewDeeplink(url: Uri): Uri = addParam(generateInternalDeeplink("open_webview"), "link", url.toString())

    /** A link that opens the component with this key. */
    @JvmStatic
    fun createComponentDeeplink(componentKey: String): Uri = generateInternalDeeplink(componentKey)

    @JvmStatic
    fun generateInternalDeeplink(host: String): Uri =
        Uri.parse("${ResourceProvider.getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME)}://$host")

    private fun addParam(uri: Uri, key: String, value: String): Uri =
        uri.buildUpon().appendQueryParameter(key, value).build()
}
