package com.torsano

import com.vallavel.alliance.server.StandInServers
import org.junit.Assert.assertTrue
import testsupport.awaitUntil
import testsupport.foreground

/** The stand-in servers with the SDK initialized against them, the app in the foreground (initialize waits for it). */
fun initializedSdk(): StandInServers {
    val servers = StandInServers.start()
    foreground()
    var ready = false
    Storyteller.initialize("test-api-key", onSuccess = { ready = true })
    assertTrue(awaitUntil { ready })
    return servers
}
