/*
 * Tests HolomojiSDK setup and AR launch, the exit dialog of HolomojiActivity and HolomojiVM's
 * permission transitions, using an analytics handler that records page states and events as
 * colon-joined strings. Each test first clears the SDK singleton. It then uses either create,
 * which takes the handler, or getInstance plus setup, which takes none. launchAR needs the
 * handler; without it, launchAR throws and starts no activity.
 */
package com.brasara

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.brasara.fragments.PermissionsDeniedFragment
import com.brasara.fragments.PermissionsExplainerFragment
import com.brasara.model.EntryIntent
import com.brasara.states.PermissionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HolomojiSdkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    /**
     * Records setPageState as subsection:detail and sendEvent as module:type:name, so the
     * permission test can compare the exact sequence.
     */
    private val handler = object : HolomojiSDK.IAnalyticsHandler {
        override fun setPageState(siteSubsection: String, pageDetail: String) { events += "$siteSubsection:$pageDetail" }
        override fun sendEvent(linkModule: String, linkType: String, linkName: String) { events += "$linkModule:$linkType:$linkName" }
    }

    @Before
    fun newProcess() {
        // The SDK is a process singleton; each test runs in a new application.
        HolomojiSDK::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun launchArStartsTheArActivityWithTheEntryIntent() {
        // create receives the analytics handler, so launchAR can start the AR activity.
        val sdk = HolomojiSDK.create(app, "2026121701", "KC", EntryIntent.SELFIE_CAM.value, false, false, handler)
        sdk.launchAR()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(HolomojiActivity::class.java.name, started.component?.className)
        assertEquals(EntryIntent.SELFIE_CAM.value, sdk.integrationConfig?.entryIntent)
    }

    @Test
    fun launchArWithoutAnalyticsHandlerThrowsAndStartsNothing() {
        val sdk = HolomojiSDK.getInstance(app)
        sdk.setup("2026121701", "KC", EntryIntent.HOLOMOJI.value, false, false)
        try {
            sdk.launchAR()
            fail("launchAR must refuse without an analytics handler")
        } catch (e: Exception) {
            // The exact message is asserted, so changing its text breaks this test.
            assertEquals("Analytics Handler not set up", e.message)
        }
        // null means that no activity was started.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun exitArDialogDimsTheScreenBehindIt() {
        HolomojiSDK.create(app, "2026121701", "KC", EntryIntent.HOLOMOJI.value, false, false, handler)
        // Only create is run; the dialog does not need the activity to be started or resumed.
        val activity = Robolectric.buildActivity(HolomojiActivity::class.java).create().get()
        activity.showExitArDialog()
        // Zero tolerance: the dialog's window must dim the screen behind it by exactly half.
        assertEquals(0.5f, ShadowAlertDialog.getLatestAlertDialog().window!!.attributes.dimAmount, 0f)
    }

    @Test
    fun permissionEventsLeadToTheExplainerAndTheDeniedScreen() {
        HolomojiSDK.create(app, "2026121701", "KC", EntryIntent.HOLOMOJI.value, false, false, handler)
        val vm = HolomojiVM(app)
        // REQUEST leads to the explainer and DENIED to the denied screen; each step also reports
        // one analytics entry, and the entries are checked in order below.
        vm.onPermissionEvent.setValue(PermissionState.REQUEST)
        assertTrue(vm.transitionToFragment.value is PermissionsExplainerFragment)
        vm.onPermissionEvent.setValue(PermissionState.DENIED)
        assertTrue(vm.transitionToFragment.value is PermissionsDeniedFragment)
        assertEquals(listOf("holomoji filters:settings", "Verizon 5G Actions:Settings:Don't Allow"), events)
    }
}
