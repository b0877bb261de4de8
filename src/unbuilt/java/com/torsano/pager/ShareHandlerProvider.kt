/*
 * Gets a ShareHandler on each call, casting the owner's scope to StorytellerComponentImpl and the
 * provided value to ShareHandler. Either cast throws if the type differs.
 */
package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl
import com.torsano.navigation.ShareHandler

internal class ShareHandlerProvider(
    val owner: StoryPageViewModel,
) : () -> ShareHandler {
    override fun invoke(): ShareHandler =
        (owner.scope as StorytellerComponentImpl).shareProvider.get() as ShareHandler
}
