package com.torsano.tracking

import com.torsano.activity.InteractionEvent
import com.torsano.domain.entities.UserActivity

/**
 * A user activity a tracker recorded, handed on to the host's StorytellerDelegate.onUserActivityOccurred.
 */
class ActivityEvent(val userActivity: UserActivity) : InteractionEvent()
