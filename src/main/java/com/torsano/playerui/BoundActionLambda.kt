/*
 * Wraps an action and its Choice argument as a no-argument function.
 */
package com.torsano.playerui

internal class BoundActionLambda(val action: (Choice) -> Unit, val argument: Choice) : () -> Unit {
    override fun invoke() {
        action(argument)
    }
}
