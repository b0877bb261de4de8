package com.torsano.ads

import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.di.StorytellerComponentImpl

/** The launcher's hold on its scope: a story opened on its own (deep link, id, category). */
internal val LAUNCHER_HANDLE = ScopeHandle("StorytellerLauncher")

/** The container of the launcher's scope, created on first use. */
internal inline fun <reified T> inject(): T =
    (ComponentHolder.get() as StorytellerComponent).scopeContainerManagerProvider.get()
        .containerOf(ClipLoadEmpty, LAUNCHER_HANDLE) as T

/** The launcher's data source: the one its scope's container holds. */
internal class LauncherDataSourceLookup(private val launcher: StorytellerLauncher) : () -> StorytellerDataSource {
    override fun invoke(): StorytellerDataSource = (launcher.configLazy.value as StorytellerComponentImpl).getCache()
}
