/*
 * Builds and launches text share intents for plain URLs and for content items. For items, the
 * component's "on_share_deeplink" URI has its placeholders filled from the item's own properties
 * via ReflectionUtil. Its share_url and share_image query parameters then feed an ACTION_SEND
 * chooser. After a successful send, an analytics action is dispatched to CoreModule.mainStore when
 * the URI's content_type maps to a known tracking type. Items can come from the caller or from the
 * store's current view state.
 */
package com.vallavel.alliance.sys.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.vallavel.alliance.components.audioplayer.controllers.AudioDetailController
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.redux.actions.ShareAnalyticsAction
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import java.net.URISyntaxException
import java.util.Locale
import timber.log.Timber

object ShareHelper {

    fun handleUrlShare(context: Context, url: String) {
        sendShareIntent(context, createShareIntent(shareUrl = url))
    }

    fun handleAudioShareItem(context: Context, currentComponent: Component?, currentItem: IContent?) {
        // Sharing is skipped entirely while AudioDetailController reports live playback; the
        // tracking name comes from the "media_share" component.
        if (!AudioDetailController.getInstance().isLive()) {
            val shareTitle = AppPersonaProvider.appStoreRelease.component("media_share")?.trackingName

            handleComponentShareItem(context, currentComponent, currentItem, shareTitle)
        }
    }

    fun handleComponentShareItem(
        context: Context,
        currentComponent: Component?,
        currentItem: IContent?,
        trackingName: String? = currentComponent?.trackingName,
    ) {
        // Nothing happens when the component has no "on_share_deeplink" configuration or no item
        // is given.
        val uri = currentComponent?.getUriConfigurationOrNull("on_share_deeplink")

        if (uri != null && currentItem != null) {
            handleShareItem(context, uri, currentItem, trackingName)
        }
    }

    fun handleShareItem(context: Context, uri: Uri) {
        // Items are read from the current view state, so this overload depends on the store
        // already holding the content being shown.
        val currentItem = CoreModule.mainStore.state.viewState?.currentContentItem
        val currentPhoto = CoreModule.mainStore.state.viewState?.currentPhotoItem

        // A URI host of "photo_share", compared case-sensitively, selects the current photo; any
        // other host selects the current content item, and a missing item means nothing is shared.
        if (uri.host.equals("photo_share", false)) {
            currentPhoto?.let {
                val shareTitle = AppPersonaProvider.appStoreRelease.component("media_share")?.trackingName
                handleShareItem(context, uri, it, shareTitle)
            }
        } else {
            currentItem?.let {
                val shareTitle = AppPersonaProvider.appStoreRelease.component("media_share")?.trackingName
                handleShareItem(context, uri, it, shareTitle)
            }
        }
    }

    fun sendShareIntent(context: Context, intent: Intent?) {
        // Proceeds only when ContextUtils.isActivity accepts the context and an intent exists.
        if (!ContextUtils.isActivity(context) || intent == null) return

        try {
            context.startActivity(Intent.createChooser(intent, LanguageProvider.getString(R.string.share)))
        } catch (exception: ActivityNotFoundException) {
            // Without a chooser activity, the raw intent is started directly.
            context.startActivity(intent)
        }
    }
    private fun handleShareItem(context: Context, uri: Uri, item: IContent, trackingName: String?) {
        try {
            val parsedUri = Uri.parse(
                ReflectionUtil.resolveParametersInString(uri.toString(), mutableMapOf(item.javaClass.simpleName.lowercase(Locale.getDefault()) to item))
            )
            createShareIntent(shareUrl = parsedUri.getQueryParameter("share_url"),
                shareImage = parsedUri.getQueryParameter("share_image"))?.let {
                    sendShareIntent(context, it)
                    // Tracking runs only after an intent was built and sent.
                    trackContentShare(trackingName, parsedUri)
            } ?: run {
                Toast.makeText(context, "There was an issue sharing this item.", Toast.LENGTH_SHORT).show()
            }
        } catch (exception: URISyntaxException) {
            Timber.i("Could not share this item due to an error in uri parsing")
        } catch (exception: NullPointerException) {
            Timber.i("Could not share this item due to a null context most likely. ")
        }
    }

    /**
     * Returns null unless shareUrl is non-empty; the URL is sent as EXTRA_TEXT with type
     * text/plain, and a parsable share image becomes the intent data.
     */
    private fun createShareIntent(shareTitle: String? = null, shareImage: String? = null, shareUrl: String?): Intent? =
        if (shareUrl != null && shareUrl.length > 0) {
            try {
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareUrl)
                    shareTitle?.let{
                        putExtra(Intent.EXTRA_TITLE, it)
                    }
                    safeParseUri(shareImage)?.let {
                        data = it
                    }
                }
            } catch (exception: URISyntaxException) {
                null
            }
        } else {
            null
        }


    private fun trackContentShare(componentName: String?, shareUri: Uri) {
        // Unknown or missing content types map to null, which suppresses the analytics dispatch;
        // title and id come from the analytics_title and analytics_id query parameters.
        val ctype = contentTypeToTrackingContentType(shareUri.getQueryParameter("content_type"))
        ctype?.let {
            CoreModule.mainStore.dispatch(
                ShareAnalyticsAction(
                    componentName,
                    shareUri.getQueryParameter("analytics_title"),
                    shareUri.getQueryParameter("analytics_id"),
                    it
                )
            )
        }
    }

    private fun safeParseUri(uriString: String?): Uri? {
        // Null or empty input returns null without attempting a parse.
        if (uriString == null || uriString.length == 0) {
            return null
        }

        var retUri: Uri? = null
        try {
            retUri = Uri.parse(uriString)
        } catch (exception: URISyntaxException) {
            Timber.v("Parsing $uriString to uri failed")
        }
        return retUri
    }

    /**
     * Matching ignores case, so "Video" maps to TrackingContentType.video; any unlisted value,
     * such as "podcast", yields null.
     */
    private fun contentTypeToTrackingContentType(cType: String?): TrackingContentType? =
        if (cType == null || cType.length == 0) {
            null
        } else {
            if (cType.equals("article", true)) {
                TrackingContentType.article
            } else if (cType.equals("video", true)) {
                TrackingContentType.video
            } else if (cType.equals("audio", true)) {
                TrackingContentType.audio
            } else if (cType.equals("gallery", true)) {
                TrackingContentType.gallery
            } else if (cType.equals("photo", true)) {
                TrackingContentType.photo
            } else if (cType.equals("game", true)) {
                TrackingContentType.game
            } else if (cType.equals("player", true)) {
                TrackingContentType.player
            } else {
                null
            }
    }
}
