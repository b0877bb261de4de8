package com.torsano

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.storyteller.providers.StorytellerProvider
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.providers.ProviderManager
import org.junit.Assert.assertTrue
import testsupport.await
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

/** The app's start as at a first launch, in the foreground: loading the release runs StorytellerProvider.init. */
fun startApp(): StorytellerProvider? {
    val before = ProviderManager.getSdkProvider("storyteller")
    foreground()
    AllianceApp.setAsnycInitted(false)
    AppPersonaProvider.reset()
    AppPersonaProvider.getCurrentPersona(true, true, true) {}
    return await { (ProviderManager.getSdkProvider("storyteller") as? StorytellerProvider)?.takeIf { it !== before && it.isInitialized } }
}
