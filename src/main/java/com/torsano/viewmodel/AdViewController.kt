package com.torsano.viewmodel

import javax.inject.Provider

/**
 * The graph's factory for ad page view models (StorytellerComponent.adViewControllerFactory); the
 * native and banner ad fragments receive the same instance.
 */
interface AdViewController

/** The shared player an ad page plays through. */
internal class AdViewControllerDelegate(val playerProvider: Provider<*>)

internal class AdViewControllerImpl(val providers: AdViewControllerDelegate) : AdViewController
