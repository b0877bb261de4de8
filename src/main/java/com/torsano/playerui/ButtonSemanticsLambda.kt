/*
 * Sets button semantics on a node: role Button and the content description taken from the source,
 * which is cast to CategoryItem.
 */
package com.torsano.playerui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import com.torsano.pager.CategoryItem

class ButtonSemanticsLambda(val source: Choice) : (SemanticsPropertyReceiver) -> Unit {
            override fun invoke(receiver: SemanticsPropertyReceiver) {
                receiver.role = Role.Button
                // The cast throws ClassCastException if the Choice is not a CategoryItem.
                receiver.contentDescription = (source as CategoryItem).contentDescription
            }
        }
