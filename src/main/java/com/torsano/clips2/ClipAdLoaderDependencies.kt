/*
 * Groups the clips repository, clip ad use case and an IO dispatcher into one value passed to ad
 * loading.
 */
package com.torsano.clips2

import com.torsano.clipads.LoadClipAdUseCase
import com.torsano.callback.ClipsRepositoryMarker
import kotlinx.coroutines.CoroutineDispatcher

internal class ClipAdLoaderDependencies(
    val clipsRepository: ClipsRepositoryMarker,
    val loadClipAdUseCase: LoadClipAdUseCase,
    val ioDispatcher: CoroutineDispatcher,
)
