/*
 * Reads the enableSearch setting through the player component's settings holder on every call,
 * returning false when the holder has no settings.
 */
package com.torsano.pager

import com.torsano.di.StorytellerComponentImpl

internal class SearchEnabledLambda(private val host: StoryFragment) : () -> Boolean {
    override fun invoke(): Boolean {
        // The cast throws if the component is another implementation.
        val component = host.playerComponent as StorytellerComponentImpl
        val settingsHolder = component.component.settingsHolderProvider.get()
        val settings = settingsHolder.get()
        return settings?.enableSearch ?: false
    }
}
