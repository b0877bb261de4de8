/*
 * Exercises AssetManagerService against a local AR moments server: it fetches an experience,
 * parses its moment types, downloads assets into a per-game cache and reports its state through a
 * callback. Each test instance resets the service singleton so that getInstance builds a new
 * service. The state callback appends to a synchronized list, which awaitState polls until READY
 * or ERROR appears. The first test counts asset requests on the server to tell cache hits from
 * fresh downloads.
 */
package com.brasara

import android.content.Context
import org.robolectric.RuntimeEnvironment
import brasara.ArMomentsServer
import com.brasara.model.BigPlayMoment
import com.brasara.model.EntryIntent
import com.brasara.model.MoreMoments
import com.brasara.model.TopPlayerMoment
import com.brasara.model.WinProbabilityMoment
import com.brasara.services.AssetManagerService
import com.brasara.states.AssetsManagerState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import testsupport.awaitUntil

@RunWith(RobolectricTestRunner::class)
class AssetManagerServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = ArMomentsServer()
    /**
     * Nulling mInstance first forces getInstance to build a new service instead of returning one
     * left by an earlier test.
     */
    private val service = AssetManagerService::class.java.getDeclaredField("mInstance").apply { isAccessible = true }
        .set(null, null).let { AssetManagerService.getInstance(context) }
    /**
     * Written from the fetch state callback and read by awaitState, so access is synchronized.
     */
    private val states = Collections.synchronizedList(mutableListOf<AssetsManagerState>())

    @Before
    fun start() {
        server.start().trustForHttpsUrlConnection()
    }

    @After
    fun stop() = server.close()

    /**
     * Builds the experience URL from the server origin; the second callback is ignored.
     */
    private fun fetch(gameKey: String) =
        service.fetchExperience("${server.origin}/ix/games/$gameKey/ar-moments/android?productName=chiefs",
            { states += it }, { _, _ -> }, EntryIntent.HOLOMOJI.value)

    /**
     * Returns once any of the given states has been reported; the tests then inspect the last one.
     */
    private fun awaitState(vararg done: AssetsManagerState) {
        awaitUntil { states.any { it in done } }
    }

    @Test
    fun fetchParsesEveryMomentTypeCachesTheAssetsAndFetchesThemAgainOnceExpired() {
        service.setCacheForGame("2026121701", "chiefs")
        val experience = fetch("2026121701").get(20, TimeUnit.SECONDS)
        assertEquals(listOf(BigPlayMoment::class, TopPlayerMoment::class, WinProbabilityMoment::class, MoreMoments::class),
            experience.arMoments.map { it::class })
        awaitState(AssetsManagerState.READY, AssetsManagerState.ERROR)
        // ERROR also ends the wait, so the last state is checked to be READY.
        assertEquals(AssetsManagerState.READY, states.last())
        val video = File(service.cachedGlobalAssets.permissionsExplainerVideo)
        assertTrue(video.isFile)
        assertTrue(experience.arMoments.all { it.loaded })

        // A second fetch within the week takes the assets from the cache.
        val assetRequests = server.requestedPaths().count { it.startsWith("/assets/") }
        // Cleared so that the next wait sees only this fetch's states.
        states.clear()
        fetch("2026121701").get(20, TimeUnit.SECONDS)
        awaitState(AssetsManagerState.READY, AssetsManagerState.ERROR)
        // An unchanged count means no asset was downloaded again.
        assertEquals(assetRequests, server.requestedPaths().count { it.startsWith("/assets/") })

        // Files older than the 7-day expiry are downloaded again.
        video.parentFile!!.walk().forEach { it.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)) }
        states.clear()
        // The cache is selected again before the fetch, as on the first run.
        service.setCacheForGame("2026121701", "chiefs")
        fetch("2026121701").get(20, TimeUnit.SECONDS)
        awaitState(AssetsManagerState.READY, AssetsManagerState.ERROR)
        assertEquals(AssetsManagerState.READY, states.last())
        // At least twice the first count means the expired assets were requested again.
        assertTrue(server.requestedPaths().count { it.startsWith("/assets/") } >= 2 * assetRequests)
        assertTrue(video.isFile)
    }

    @Test
    fun aFailedFetchReachesTheErrorState() {
        service.setCacheForGame("unknown", "chiefs")
        val experience = fetch("unknown")
        awaitState(AssetsManagerState.ERROR)
        assertEquals(AssetsManagerState.ERROR, states.last())
        // The caller's future fails too, rather than never completing.
        try {
            // The 20 s bound keeps the test from hanging if the future never completes.
            experience.get(20, TimeUnit.SECONDS)
            fail("the experience future must fail")
        } catch (e: ExecutionException) {
        }
    }
}
