/*
 * Sends the Adobe tracking events of the app's main store to Adobe Analytics: an Adobe action
 * becomes trackAction and an Adobe state (screen) trackState, each with its params as context data.
 */
package com.vallavel.alliance.sdks.adobe.analytics

import com.adobe.marketing.mobile.MobileCore
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.redux.state.TrackingState
import org.rekotlin.BlockSubscriber

object AdobeAnalyticsProvider {

    private val trackingSubscriber = BlockSubscriber<TrackingState?> { trackingState ->
        val path = trackingState?.path ?: return@BlockSubscriber
        when (trackingState.event) {
            TrackingEventType.adobe_action -> MobileCore.trackAction(path, trackingState.extraParams ?: emptyMap())
            TrackingEventType.adobe_view -> MobileCore.trackState(path, trackingState.extraParams ?: emptyMap())
            else -> return@BlockSubscriber
        }
    }

    fun start() {
        CoreModule.mainStore.subscribe(trackingSubscriber) { subscription ->
            subscription.select { state -> state.trackingState }
        }
    }
}
