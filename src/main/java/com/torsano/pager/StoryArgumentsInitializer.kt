package com.torsano.pager

import android.os.Bundle

/** The arguments StoryPagesAdapter gave the fragment (scope, story id, playback mode). */
internal class StoryArgumentsInitializer(private val fragment: StoryFragment) : () -> Bundle {

    override fun invoke(): Bundle = fragment.requireArguments()
}
