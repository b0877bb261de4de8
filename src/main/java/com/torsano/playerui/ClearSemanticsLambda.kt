package com.torsano.playerui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Stateless, so one shared instance serves every caller.
 */
object ClearSemanticsLambda : (SemanticsPropertyReceiver) -> Unit {
                        override fun invoke(receiver: SemanticsPropertyReceiver) {
                            // Nothing to set: all semantics are cleared
                        }
                    }
