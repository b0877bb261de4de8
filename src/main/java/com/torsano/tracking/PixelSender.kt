/*
 * Sends an ad tracking pixel as a TrackingActivity through the InteractionService inherited from
 * UserActivityTracker. Only the first pixel whose type matches the event is used, and if none
 * matches, nothing is tracked.
 */
package com.torsano.tracking

import com.torsano.daemon.InteractionsDaemonController
import com.torsano.activity.InteractionRepoDelegate
import com.torsano.ads.ScopeId
import com.torsano.domain.entities.TrackingActivity
import com.torsano.domain.entities.UserActivity
import com.torsano.interaction.InteractionService
import com.torsano.prefs.PreferenceService
import com.torsano.remote.ads.TrackingPixel

internal class PixelSender(
    val scope: ScopeId,
    preferenceService: PreferenceService,
    interactionRepoDelegate: InteractionRepoDelegate,
    interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemonController,
) : UserActivityTracker(preferenceService, interactionRepoDelegate, interactionService, interactionsDaemonController),
    AdAnalyticsTracker {

    override fun sendTrackingPixel(type: UserActivity.EventType, pixels: List<TrackingPixel>) {
        val trackingPixel = pixels.firstOrNull { pt -> pt.type == type }
            ?.let { pt -> TrackingActivity(
                type = type,
                pt.url
            ) } ?: return

        // externalId is null when no user input or no external id is stored. copy adds it while
        // keeping the matched pixel's type and url.
        val externalId = preferenceService.userInput()
            ?.externalId

        trackingPixel.copy(externalId = externalId)
            .also {
                interactionService.track(it)
            }
    }
}
