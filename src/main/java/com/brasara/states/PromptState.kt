/*
 * Tracks whether a prompt is not yet shown, shown, or finished.
 */
package com.brasara.states

enum class PromptState {
    NOT_SHOWN, SHOWN, FINISHED
}
