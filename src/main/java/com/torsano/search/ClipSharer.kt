/*
 * Shares a clip as plain text through the system chooser. shareLink builds an ACTION_SEND intent
 * with the clip title as subject and text from GetSharingTextUseCase, then passes it to
 * launchShareChooser. That method builds a bundle of clip details and a share URL and hands both
 * to ChooserBuilder together with ShareClipBroadcastReceiver.
 */
package com.torsano.search

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.torsano.ads.ScopeId
import com.torsano.intents.ChooserBuilder
import com.torsano.device.clip.share.ShareClipBroadcastReceiver
import com.torsano.logging.LoggingService
import com.torsano.parcel.Clip
import com.torsano.scope.toScopeExtra
import com.torsano.sharing.GetSharingTextUseCase
import com.torsano.ui.compose.embedded.EmbeddedClipsPageType
import com.torsano.ui.list.StorytellerSearchDelegate

internal class ClipSharer(
        private val context: Context,
        private val loggingService: LoggingService,
        private val sharingTextUseCase: GetSharingTextUseCase,
        private val searchDelegate: StorytellerSearchDelegate,
) {
    /**
     * Logs the request, then picks the search query. It uses the scope's own collection unless
     * that is blank, and otherwise the delegate's current collection. For example, a blank scope
     * collection with delegate collection "news" yields "news".
     */
    suspend fun shareLink(
            clip: Clip,
            clipIndex: Int,
            scope: ScopeId,
            embeddedType: EmbeddedClipsPageType,
            clipCount: Int,
    ) {
        loggingService.log("d: shareLink, clipId = ${clip.id}, clipIndex = $clipIndex", "Storyteller")
        val searchQuery = scope.collection().takeIf { it.isNotBlank() } ?: searchDelegate.collection
        val subject = clip.title
        // With false, the use case supplies the message body; launchShareChooser calls it again
        // with true to get the share URL.
        val text = sharingTextUseCase.execute(clip, false, searchQuery)
        val intent =
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                    putExtra(Intent.EXTRA_TEXT, text)
                }

        launchShareChooser(
                intent,
                clip,
                clipIndex,
                scope,
                embeddedType,
                clipCount,
        )
    }

    /**
     * Can also be called directly with a prebuilt intent, and unlike shareLink it accepts null
     * clipIndex and clipCount.
     */
    suspend fun launchShareChooser(
            intent: Intent,
            clip: Clip,
            clipIndex: Int?,
            scope: ScopeId,
            embeddedType: EmbeddedClipsPageType,
            clipCount: Int?,
    ) {

        val clipTitle = clip.title
        val clipId = clip.id
        // Here the query is the scope's collection as is, with no fallback to the search delegate.
        val searchQuery = scope.collection()
        val webUrl = sharingTextUseCase.execute(clip, true, searchQuery)
        val args =
                bundleOf(
                        scope.toScopeExtra(),
                        "ARG_SCOPE_TYPE" to scope::class.java.simpleName,
                        "ARG_CLIP_ID" to clipId,
                        "ARG_CLIP_TITLE" to clipTitle,
                        "ARG_EMBEDDED_CLIPS_TYPE" to embeddedType,
                ).apply {
                    // Null values are left out of the bundle rather than stored, so a reader using
                    // getIntExtra with a default gets that default.
                    clipIndex?.let { putInt("ARG_CLIP_INDEX", it) }
                    clipCount?.let { putInt("ARG_CLIP_COUNT", it) }
                }
        ChooserBuilder(context, intent)
                .withReceiver(
                        ShareClipBroadcastReceiver::class.java,
                        args,
                )
                .withShareUrl(webUrl)
                .launch()
    }
}
