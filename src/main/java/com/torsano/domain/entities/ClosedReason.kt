/*
 * Reasons a player was closed, each paired with a fixed string in serializedValue.
 */
package com.torsano.domain.entities

enum class ClosedReason(val serializedValue: String) {
    CLOSE_BUTTON_TAPPED("closeButtonTapped"),
    NAV_BUTTON_TAPPED("navButtonTapped"),
    GESTURE("gesture"),
    GESTURE_FIRST("gestureFirst"),
    GESTURE_LAST("gestureLast"),
    COMPLETED_LAST("completedLast"),
    SKIPPED_LAST("skippedLast"),
}
