package com.torsano.ui.list

/**
 * What Storyteller.storytellerDelegate holds around the app's delegate: the SDK calls it from its
 * own threads and screens, and each call is handed on to [delegate].
 */
internal class StorytellerModuleDelegateWrapper(val delegate: StorytellerDelegate) : StorytellerDelegate by delegate
