/*
 * Returns the player from the view model's scope, which must be a StorytellerComponentImpl or the
 * cast throws ClassCastException.
 */
package com.torsano.viewmodel

import com.torsano.di.StorytellerComponentImpl

internal class ScopePlayerLambda(
    private val viewModel: BasePageViewModel,
) :
    Function0<Any?> {

    override operator fun invoke(): Any? =
        (viewModel.scope as StorytellerComponentImpl).getPlayer()
}
