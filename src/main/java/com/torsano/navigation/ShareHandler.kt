package com.torsano.navigation

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.torsano.config.ScopeComponent
import com.torsano.di.StorytellerComponentImpl
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.download.DownloadService
import com.torsano.intents.ChooserBuilder
import com.torsano.logging.LoggingService

/**
 * Shares story pages for the story player (StoryPageViewModel.sharePage): a link page as text, a media
 * page as its downloaded file, each through the system chooser. [scope] is the scope's container, whose
 * graph holds the app's context.
 */
class ShareHandler(
    private val scope: ScopeComponent,
    val logger: LoggingService,
) {
    private val context: Context
        get() = (scope as StorytellerComponentImpl).component.context

    val shareTextBuilder = ShareTextBuilder()

    /** Opens the system chooser for [intent], the share of [page] of [story]. */
    fun launchShare(intent: Intent, story: Story, page: Page, playbackMode: PlaybackMode) {
        logger.log("d: launchShare, storyId = ${story.id}, pageId = ${page.id}, playbackMode = $playbackMode", "Storyteller")
        ChooserBuilder(context, intent).launch()
    }

    /**
     * Shares the media of [page] (its template card) as a file, with the page's share text; when the
     * download fails, the text alone is shared.
     */
    suspend fun shareTemplateCard(story: Story, page: Page, playbackMode: PlaybackMode, downloadService: DownloadService) {
        logger.log("d: shareTemplateCard, uri = ${page.uri}, storyId = ${story.id}, playbackMode = $playbackMode", "Storyteller")
        val title = story.titles.longDisplay
        val intent = Intent(Intent.ACTION_SEND)
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, shareTextBuilder.build(title, page.deepLink, page, false))
        val file = downloadService.download(page.uri)
        if (file == null) {
            intent.type = "text/plain"
        } else {
            intent.type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "*/*"
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + AUTHORITY_SUFFIX, file))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        launchShare(intent, story, page, playbackMode)
    }

    /** The text of a page's share: the title, then the deep link when there is one (the link alone when [linkOnly]). */
    class ShareTextBuilder {
        fun build(title: String?, deepLink: String?, page: Page, linkOnly: Boolean): String = when {
            deepLink.isNullOrBlank() -> if (linkOnly) "" else title.orEmpty()
            linkOnly || title.isNullOrBlank() -> deepLink
            else -> "$title\n$deepLink"
        }
    }

    companion object {
        /** The authority of the story share's file provider (the manifest's, under the app's package). */
        const val AUTHORITY_SUFFIX = ".storyteller.fileprovider"
    }
}
