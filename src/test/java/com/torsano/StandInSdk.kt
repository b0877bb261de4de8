package com.torsano

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.torsano.di.StorytellerInitProvider
import com.vallavel.alliance.server.StandInServers
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import testsupport.awaitUntil

/** The stand-in servers with the SDK initialized against them, the app in the foreground (initialize waits for it). */
fun initializedSdk(): StandInServers {
    // What the system does at process start: the SDK's provider builds its graph.
    Robolectric.setupContentProvider(StorytellerInitProvider::class.java)
    val servers = StandInServers.start()
    (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
    var ready = false
    Storyteller.initialize("test-api-key", onSuccess = { ready = true })
    assertTrue(awaitUntil { ready })
    return servers
}
