/*
 * Writes two Boolean values into two Compose states in one call, the first value to the first
 * state and the second to the second.
 */
package com.torsano.playeractions

import androidx.compose.runtime.MutableState

internal class BooleanPairStateSetter(private val first: MutableState<Boolean>, private val second: MutableState<Boolean>) : (Boolean, Boolean) -> Unit {
    override fun invoke(firstValue: Boolean, secondValue: Boolean) {
        first.value = firstValue
        second.value = secondValue
    }
}
