/*
 * When invoked, reports the ERROR state to the given state listener.
 */
package com.brasara.services

import com.brasara.states.AssetsManagerState

internal class ExperienceErrorNotifier(
    private val stateListener: (AssetsManagerState) -> Unit
) : () -> Unit {
    override fun invoke() {
        stateListener.invoke(AssetsManagerState.ERROR)
    }
}
