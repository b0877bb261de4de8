/*
 * Checks that DefaultSettingsHolder loads settings through SettingsRepository and reports
 * failures. Success leaves the parsed settings in `get()`. A refused key yields
 * Error.InvalidAPIKeyError, leaves `get()` null and stores a failure flag in the prefs.
 */
package com.torsano.settings

import com.torsano.StandInApi
import com.torsano.di2.SettingsApiServiceProvider
import com.torsano.domain.entities.Error
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsLoadTest {
    private val api = StandInApi()
    private val holder = DefaultSettingsHolder(SettingsRepository(SettingsApiServiceProvider { api.retrofit }.get()), api.prefs)

    @After
    fun tearDown() = api.server.stop()

    /**
     * Turns the callback API into a return value. runBlocking waits for fetchSettings, and null
     * means onError was not called.
     */
    private fun fetch(): Error? {
        var error: Error? = null
        runBlocking { holder.fetchSettings(onSuccess = {}, onError = { error = it }) }
        return error
    }

    @Test
    fun validKeyLoadsSettings() {
        assertEquals(null, fetch())
        assertTrue(holder.get()!!.enableSearch)
        assertEquals(true, holder.get()!!.theme?.behavior?.reloading?.reloadOnForeground)
    }

    @Test
    fun badKeyReportsInvalidApiKeyAndMarksFailure() {
        // The key stored in prefs is replaced before fetching, which is what makes the server
        // refuse the request.
        api.prefs.setApiKey("wrong-key")
        assertTrue(fetch() is Error.InvalidAPIKeyError)
        assertEquals(null, holder.get())
        // The flag is read with default false, so a missing entry would fail this assertion.
        assertTrue(api.prefs.preferences.getBoolean(DefaultSettingsHolder.KEY_SETTINGS_FAILURE, false))
    }
}
