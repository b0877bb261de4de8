/*
 * Holds the details of one analytics tracking event as a ReKotlin state: its source and type, the
 * content or component involved, media playback and ad progress, and where a marketing card sits.
 */
package com.vallavel.alliance.sys.redux.state

import com.vallavel.alliance.components.videoplayer.data.MediaPlayerAdState
import com.vallavel.alliance.constants.MediaPlayerState
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.interfaces.IContent
import org.rekotlin.StateType

/**
 * Every field is a nullable var that defaults to null, so a state can be built with only the
 * fields one event uses. As a data class, its equals and copy cover every field, extraParams
 * included.
 */
data class TrackingState(
    var source: TrackingEventSource? = null,
    var event: TrackingEventType? = null,
    var name: String? = null,
    var persona: String? = null,
    var id: String? = null,
    var title: String? = null,
    var component: Component? = null,
    var contentItem: IContent? = null,
    var mediaState: MediaPlayerState? = null,
    var mediaAdState: MediaPlayerAdState? = null,
    var contentType: TrackingContentType? = null,
    var secondsConsumed: Int? = null,
    var currentTime: Int? = null,
    var marketingCardGroupAnalyticsTitle: String? = null,
    var marketingCardGroupAnalyticsId: String? = null,
    var marketingCardGroupCode: String? = null,
    var marketingCardCode: String? = null,
    var marketingCardGroupPosition: Int? = null,
    var marketingCardOrder: Int? = null,
    var marketingCardGroupAnalyticsCardSize: String? = null,
    var cameFrom: String? = null,
    var path: String? = null,
    var extraParams: Map<String, String>? = null,
): StateType
