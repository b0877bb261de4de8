package com.torsano.tracking

import com.torsano.activity.InteractionEvent

/** A user activity a tracker recorded: the scope's interaction event, under the name the trackers use. */
typealias ActivityEvent = InteractionEvent
