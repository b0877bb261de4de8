package com.torsano.domain.ads.ports

import android.content.Context
import com.torsano.domain.entities.theme.builders.UiTheme

/**
 * What an app's ad module gets to build its ad views with: the screen's context and theme, and
 * whether the ad is shown in the story player (true) or between clips (false).
 */
data class AdContext(
    val context: Context,
    val theme: UiTheme.Theme?,
    val isStory: Boolean,
) {
    /** The id of the clip, story or page the modules are asked an ad for. */
    var designatedEntityId: String? = null
        private set

    fun setDesignatedEntity(pageId: String?) {
        designatedEntityId = pageId
    }
}
