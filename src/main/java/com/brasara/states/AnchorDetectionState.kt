/*
 * Lists the stages of anchor detection, from not started through searching to set.
 */
package com.brasara.states

enum class AnchorDetectionState {
    ANCHOR_SET, ANCHOR_FOUND, ANCHOR_READY_TO_SET, SEARCHING, NOT_STARTED, ANCHOR_TO_BE_RESUMED
}
