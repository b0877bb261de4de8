package com.torsano.requests

import com.torsano.sharing.GetSharingTextUseCase
import dagger.internal.Factory
import javax.inject.Provider

/** A scope's sharing text (the clip sharer's); it needs nothing of the HTTP client it is handed. */
class RequestClientFactory(private val httpClient: Provider<*>) : Factory<GetSharingTextUseCase> {
    override fun get() = GetSharingTextUseCase()
}
