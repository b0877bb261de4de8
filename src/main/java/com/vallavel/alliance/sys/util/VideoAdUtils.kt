package com.vallavel.alliance.sys.util

import android.content.Context
import android.net.Uri
import com.vallavel.alliance.sys.user.UserProvider

/**
 * Builds the ad tag a video's pre-roll is requested from.
 */
object VideoAdUtils {
    /**
     * The media's VAST URL with a fresh correlator (so ad servers don't serve a cached response)
     * and the advertising id when there is one; null when the media has no ad.
     */
    @JvmStatic
    fun getVastUrl(context: Context, vastUrl: String?): String? {
        if (vastUrl.isNullOrBlank()) return null
        val builder = Uri.parse(vastUrl).buildUpon()
            .appendQueryParameter("correlator", System.currentTimeMillis().toString())
        UserProvider.adId?.let { builder.appendQueryParameter("rdid", it) }
        return builder.build().toString()
    }
}
