package com.torsano.pager

import android.content.res.Configuration

/** The configuration the fragment's pager was laid out for. */
internal class PagerConfigurationInitializer(private val fragment: StoryFragment) : () -> Configuration {

    override fun invoke(): Configuration = Configuration(fragment.resources.configuration)
}
