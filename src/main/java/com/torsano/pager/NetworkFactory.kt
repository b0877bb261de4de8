package com.torsano.pager

import dagger.internal.Factory

/** What the story pager's transition lazy holds (NetworkHandlerProvider); nothing reads a member of it. */
internal class NetworkHandler

/** A scope's [NetworkHandler] (StorytellerComponentImpl.networkProvider). */
internal object NetworkFactory : Factory<NetworkHandler> {
    override fun get(): NetworkHandler = NetworkHandler()
}
