/*
 * Lets a component be handed an interaction source that records nothing.
 */
package com.torsano.ui.compose.embedded

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

// Interaction source that discards every interaction and never emits any.
internal class NoInteraction : MutableInteractionSource {
    private val mutableInteractions = MutableSharedFlow<Interaction>()
    override suspend fun emit(interaction: Interaction) {
    }

    override fun tryEmit(interaction: Interaction): Boolean {
        // Returning false reports every non-suspending emit as not delivered.
        return false
    }

    /**
     * Exposes a shared flow that nothing ever emits into, so collectors wait without receiving a
     * value.
     */
    override val interactions: Flow<Interaction>
        get() = mutableInteractions
}
