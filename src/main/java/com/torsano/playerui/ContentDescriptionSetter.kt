package com.torsano.playerui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * Sets the accessibility [contentDescription] on the semantics node it is applied to.
 *
 * @param description Human-readable accessibility label.
 */
internal class ContentDescriptionSetter(private val description: String) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Replaces any earlier description on this node; the same text is applied on every invocation.
     */
    override fun invoke(it: SemanticsPropertyReceiver) {
        it.contentDescription = description
    }
}
