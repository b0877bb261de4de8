package com.torsano.activity

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.UserActivity
import kotlinx.coroutines.flow.MutableSharedFlow

/** Events of a list's data loads, as the host's list delegate receives them. */
sealed class DataLoadEvent

/** A load of the list's stories or clips started. */
object DataLoadStartedEvent : DataLoadEvent()

/** A load ended: [totalItems] whether it succeeded, [totalVideos] its error, [totalAds] how many items came. */
data class DataLoadCompleteEvent(val totalItems: Boolean, val totalVideos: Error?, val totalAds: Int) : DataLoadEvent()

/** Any other list event; the list delegate ignores it. */
object OtherClipEvent : DataLoadEvent()

/** Events of the story or clip player screens. */
sealed class ClipEvent

/** The player was closed. */
object PlayerDismissedEvent : ClipEvent()

/** A user activity (opened, viewed, shared, ...) to report to the host's delegate. */
data class InteractionEvent(val activity: UserActivity)

/** Carries the load events of a scope's story and clip repositories. */
interface StoryRepoDelegate {
    val events: MutableSharedFlow<DataLoadEvent>

    fun onDataLoadStarted() {
        events.tryEmit(DataLoadStartedEvent)
    }

    fun onDataLoadComplete(success: Boolean, error: Error?, dataCount: Int) {
        events.tryEmit(DataLoadCompleteEvent(success, error, dataCount))
    }
}

class StoryRepoDelegateImpl : StoryRepoDelegate {
    override val events = MutableSharedFlow<DataLoadEvent>(extraBufferCapacity = EVENT_BUFFER)
}

/** Carries the user activities of a scope. */
interface InteractionRepoDelegate {
    val events: MutableSharedFlow<InteractionEvent>
}

class InteractionRepoDelegateImpl : InteractionRepoDelegate {
    override val events = MutableSharedFlow<InteractionEvent>(extraBufferCapacity = EVENT_BUFFER)
}

/** Carries the player screens' events of a scope. */
interface StoryPagerActivityDelegate {
    val events: MutableSharedFlow<ClipEvent>
}

class StoryPagerActivityDelegateImpl : StoryPagerActivityDelegate {
    override val events = MutableSharedFlow<ClipEvent>(extraBufferCapacity = EVENT_BUFFER)
}

private const val EVENT_BUFFER = 64

/** The activity behind this (possibly wrapped) context, or null. */
fun Context.findActivity(): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

val Activity.isTablet: Boolean get() = DimensionUtils.isTablet(this)

val Activity.isLandscapeTablet: Boolean
    get() = isTablet && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
