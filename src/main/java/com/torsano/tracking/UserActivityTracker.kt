/*
 * Base for the activity trackers. Construction starts the interactions daemon, and trackActivity
 * stamps each UserActivity with the current externalId. The stamped activity is first emitted to
 * the delegate's events and then saved by the interaction service.
 */
package com.torsano.tracking

import com.torsano.activity.InteractionRepoDelegateImpl
import com.torsano.activity.InteractionRepoDelegate
import com.torsano.daemon.InteractionsDaemonController
import com.torsano.domain.entities.UserActivity
import com.torsano.interaction.InteractionService
import com.torsano.interaction.DefaultInteractionService
import com.torsano.prefs.PreferenceService
import com.torsano.prefs.PreferencesHolder

abstract class UserActivityTracker(
    protected val preferenceService: PreferenceService,
    protected val delegate: InteractionRepoDelegate,
    protected val interactionService: InteractionService,
    interactionsDaemonController: InteractionsDaemonController,
) {
    /**
     * Runs once per instance, so each subclass object, such as an ad reporter, calls start on
     * construction.
     */
    init {
        interactionsDaemonController.start()
    }

    /**
     * Works on a copy, so the caller's UserActivity is left unchanged. Its externalId is replaced
     * even when that means null.
     */
    fun trackActivity(it: UserActivity) {
        // Throws ClassCastException if preferenceService is not a PreferencesHolder. The delegate
        // and service casts below behave the same way.
        val input = (preferenceService as PreferencesHolder).currentInput()
        it.copy(externalId = input?.externalId).apply {
            (delegate as InteractionRepoDelegateImpl).events.tryEmit(
                ActivityEvent(
                    this
                )
            )
            (interactionService as DefaultInteractionService).saveActivity(this)
        }
    }

}
