package com.torsano.clips2

import com.torsano.clipads.LoadClipAdUseCase
import com.torsano.clipsrepository.ClipsRepository
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Bundles the repository, the ad use case and a dispatcher for ad loading.
 */
internal class ClipAdLoaderDependencies(
    val clipsRepository: ClipsRepository,
    val loadClipAdUseCase: LoadClipAdUseCase,
    val ioDispatcher: CoroutineDispatcher,
)
