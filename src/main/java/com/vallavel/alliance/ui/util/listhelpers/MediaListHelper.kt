/*
 * Derives display and accessibility strings for media list items. Each public method checks
 * whether the IMedia is a concrete Media. If so, it builds text from the type, duration, photo
 * count, author and playback flags. Other IMedia implementations get a shorter fallback built only
 * from interface fields. Durations are treated as seconds and split with TimeUnit, either into a
 * clock string in getFormattedDuration or into spoken units in getMediaMetaInfo, which feeds the
 * accessibility labels.
 */
package com.vallavel.alliance.ui.util.listhelpers

import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.interfaces.IMedia
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.ui.util.ContentDescriptionHelper
import com.vallavel.alliance.ui.util.ContentDescriptionHelper.ADATrait
import java.util.concurrent.TimeUnit

object MediaListHelper {

    @JvmStatic
    fun getMediaTypeInformation(mediaItem: IMedia): String {
        // Articles and unknown types show the article label, and videos and audio show their
        // duration. Galleries show a count such as 12 photos, or just the photos label when
        // photoCount is null. Anything that is not a Media also gets the article label.
        return  mediaItem.let {
            if (it is Media) {
                when (it.mediaType) {
                    MediaType.ARTICLE -> LanguageProvider.getString(R.string.article)
                    MediaType.VIDEO,
                    MediaType.AUDIO -> getFormattedDuration(it)

                    MediaType.GALLERY -> {
                        it.photoCount?.let {
                            "$it ${LanguageProvider.getString(R.string.photos)}"
                        } ?: LanguageProvider.getString(R.string.photos)
                    }
                    else -> LanguageProvider.getString(R.string.article)
                }
            } else null
        }   ?: return LanguageProvider.getString(R.string.article)
    }

    @JvmStatic
    fun getAccessibilityText(mediaItem: IMedia): String? {
        return mediaItem.let {
            if (it is Media) {
                val labelText = StringBuilder()

                // Sentences are joined as type, meta, title and time since, each ending in a
                // period, so a 125-second video reads its type, then 2 minutes, 5 seconds, then
                // its title and age.
                labelText.append(
                    "${LanguageProvider.getString(it.mediaType.toString())}. " +
                            "${getMediaMetaInfo(it)}. " +
                            "${it.title}. " +
                            "${it.timeSince}."
                )

                // The author sentence is appended only for a non-null, non-empty author.
                it.author?.let {item ->
                    if (item.isNotEmpty()) {
                        labelText.append("By ${it.author}.")
                    }
                }
                // Returning here exits the method, so the null below is reached only for non-Media
                // items, which get a label with type, title and age only.
                return ContentDescriptionHelper.getTraitedLabel(
                    labelText.toString(),
                    ADATrait.BUTTON
                )
            } else null
        } ?: ContentDescriptionHelper.getTraitedLabel("${LanguageProvider.getString(mediaItem.mediaType.toString())}. ${mediaItem.title}. ${mediaItem.timeSince}.", ADATrait.BUTTON)
    }

    @JvmStatic
    fun getDetailAccessibilityText(mediaItem: IMedia): String? {
        return mediaItem.let {
            if (it is Media) {
                val labelText = StringBuilder()
                // The now playing prefix comes before the title only while the item is currently
                // playing.
                if (it.isCurrentlyPlaying) labelText.append("${LanguageProvider.getString(R.string.now_playing)}.")
                labelText.append("${it.title}. ${getMediaMetaInfo(it)}. ")
                return ContentDescriptionHelper.getTraitedLabel(
                    labelText.toString(),
                    ADATrait.BUTTON
                )
            } else null
        } ?: ContentDescriptionHelper.getTraitedLabel("${mediaItem.title}.", ADATrait.BUTTON)
    }

    @JvmStatic
    fun getTimeSinceField(mediaItem: IMedia): String {
        return mediaItem.let {
            if (it is Media) {
                it.author?.let {item ->
                    if (item.isNotEmpty()) {
                        // With an author, the field reads timeSince, two slashes, then the author;
                        // without one it is just timeSince, or empty when that is null.
                        return "${it.timeSince} // ${it.author}"
                    }
                }
                return it.timeSince ?: ""
            } else null
        } ?: ""
    }

    @JvmStatic
    fun getFormattedDuration(item: Media): String {
        // Live items show the live now label whatever their duration.
        if (item.isLive) return LanguageProvider.getString(R.string.live_now, true)
        // A null or zero duration falls back to the plain video or audio label, or to an empty
        // string for other types.
        if (item.duration != null && item.duration != 0L) {
            return item.duration.let {
                if (it != null) {
                    // From one hour up, 3725 seconds formats as 1:02:05; below that, 125 seconds
                    // formats as 2:05, with the minutes unpadded.
                    if (it >= 3600) {
                        String.format(
                            "%d:%02d:%02d",
                            TimeUnit.SECONDS.toHours(it),
                            TimeUnit.SECONDS.toMinutes(it) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(it)),
                            TimeUnit.SECONDS.toSeconds(it) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(it))
                        )
                    } else {
                        String.format(
                            "%d:%02d",
                            TimeUnit.SECONDS.toMinutes(it),
                            TimeUnit.SECONDS.toSeconds(it) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(it))
                        )
                    }
                } else null
            } ?: return getDefaultDuration(item)

        } else {
            return getDefaultDuration(item)
        }
    }

    private fun getDefaultDuration(item: Media): String {
        return when (item.mediaType) {
            MediaType.VIDEO -> ResourceProvider.getString(R.string.video)
            MediaType.AUDIO -> ResourceProvider.getString(R.string.audio)
            else -> ""
        }
    }

    @JvmStatic
    fun getNowPlayingLabel(item: Media): String? {
        // Audio always gets the now playing label, whatever its playing state. Video gets it only
        // while playing, otherwise up next when queued, otherwise an empty string.
        return when {
            item.mediaType == MediaType.AUDIO -> LanguageProvider.getString(R.string.now_playing)
            item.mediaType == MediaType.VIDEO && item.isCurrentlyPlaying -> LanguageProvider.getString(
                R.string.now_playing
            )
            item.mediaType == MediaType.VIDEO && item.isUpNext -> LanguageProvider.getString(R.string.up_next)
            else -> ""
        }
    }

    @JvmStatic
    fun shouldShowNowPlaying(item: Media): Boolean {
        // Video shows the tag while playing or up next, audio only while playing, and other types
        // never.
        return when (item.mediaType) {
            MediaType.VIDEO -> {
                if (item.isCurrentlyPlaying || item.isUpNext) return true
                else return false
            }
            MediaType.AUDIO -> {
                return if (item.isCurrentlyPlaying) return true
                else return false
            }
            else -> return false
        }
    }

    @JvmStatic
    fun shouldShowLiveTagBackground(item: IMedia): Boolean {
        // Non-Media items never show the live background.
        return ((item as? Media)?.isLive) ?: return false
    }

    private fun getMediaMetaInfo(item: Media): String {
        val labelText = StringBuilder()
        if (item.mediaType == MediaType.AUDIO || item.mediaType == MediaType.VIDEO) {
            // A null duration counts as zero, which yields only a zero-seconds entry in the label.
            val it = item.duration ?: 0
            // Hours, leftover minutes and leftover seconds are split out, so 3725 gives 1, 2 and
            // 5.
            val hours = TimeUnit.SECONDS.toHours(it)
            val minutes = TimeUnit.SECONDS.toMinutes(it) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(it))
            val seconds = TimeUnit.SECONDS.toSeconds(it) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(it))

            // Zero hours or minutes add nothing while seconds are always added, so 3725 seconds
            // reads 1 hour, 2 minutes, 5 seconds in the translated unit words.
            when {
                hours == 1L -> labelText.append("$hours ${LanguageProvider.getString(R.string.hour)}, ")
                hours > 1L -> labelText.append("$hours ${LanguageProvider.getString(R.string.hours)}, ")
                else -> ""
            }
            when {
                minutes == 1L -> labelText.append("$minutes ${LanguageProvider.getString(R.string.minute)}, ")
                minutes > 1L -> labelText.append("$minutes ${LanguageProvider.getString(R.string.minutes)}, ")
                else -> ""
            }
            when {
                seconds == 1L -> labelText.append("$seconds ${LanguageProvider.getString(R.string.second)}")
                seconds != 1L -> labelText.append("$seconds ${LanguageProvider.getString(R.string.seconds)}")
            }
        } else if (item.mediaType == MediaType.GALLERY) {
            // Galleries read as the photo count followed by the photos label.
            labelText.append("${item.photoCount} ${LanguageProvider.getString(R.string.photos)}")
        }
        return labelText.toString()
    }
}
