/*
 * Names the two capture gestures: a click and a hold.
 */
package com.brasara.model

enum class CaptureEvent {
    ON_CLICK,
    ON_HOLD
}
