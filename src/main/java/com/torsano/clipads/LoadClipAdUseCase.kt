package com.torsano.clipads

/**
 * The between-clips ad loader that the scope's graph builds and ClipAdLoaderDependencies carries to
 * clips2.LoadClipAdAction. Its members are the ad sources LoadClipAdAction reads (settings, ad units,
 * the ad-unit, delegate and Storyteller ad loaders); their types are not in this tree, so it holds none yet.
 */
internal class LoadClipAdUseCase
