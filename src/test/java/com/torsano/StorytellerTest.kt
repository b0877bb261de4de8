package com.torsano

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.torsano.activity.InteractionEvent
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.StorytellerLauncher
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.ads.entities.StorytellerAdRequestInfo
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.UserActivity
import com.torsano.domain.entities.UserActivity.EventType
import com.torsano.domain.entities.UserInput
import com.torsano.domain.entities.UserStatusStore
import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.prefs.PreferencesHolder
import com.torsano.stories.UserStatusRepositoryImpl
import com.torsano.ui.list.StorytellerDelegate
import com.torsano.ui.list.StorytellerDelegatesCallbacks
import com.torsano.ui.pager.ClipPagerActivity
import com.torsano.ui.pager.StoryPagerActivity
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList
import testsupport.await
import testsupport.background
import testsupport.foreground
import testsupport.awaitUntil

/** The facade as the app reaches it: start, users, deep links and the host's activity callback, against the stand-in API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AllianceApp::class)
class StorytellerTest {
    private val servers = StandInServers.start()
    /**
     * A getter rather than a stored value, so each read asks ComponentHolder for the component
     * current at that moment.
     */
    private val graph get() = ComponentHolder.get() as StorytellerComponent

    @After
    fun tearDown() {
        Storyteller.eventTrackingOptions = Storyteller.StorytellerEventTrackingOptions()
        background()
        servers.close()
    }

    /** Initializes the SDK and gives what it reported: Unit for success, else the error. */
    private fun initialize(apiKey: String = "test-api-key", user: UserInput? = null): Any? {
        // A thread-safe list because the callbacks may run off the test thread; only the first
        // entry is returned.
        val result = CopyOnWriteArrayList<Any>()
        foreground()
        Storyteller.initialize(apiKey, user, onSuccess = { result.add(Unit) }, onFailure = { result.add(it) })
        return await { result.firstOrNull() }
    }

    @Test
    fun appStartInitializesWithTheConfiguredKeyAndLoadsSettings() {
        assertNotNull(startApp())
        assertTrue(Storyteller.isInitialized)
        assertEquals("test-api-key", Storyteller.currentApiKey)
        assertTrue(Storyteller.isSearchEnabled)
    }

    @Test
    fun badKeyReportsTheInvalidKeyError() {
        assertTrue(initialize("wrong-key") is Error.InvalidAPIKeyError)
        assertFalse(Storyteller.isInitialized)
    }

    @Test
    fun anotherUserStartsWithoutTheLastUsersStatus() {
        assertEquals(Unit, initialize(user = UserInput("fan-1")))
        val status = graph.statusRepositoryProvider.get() as UserStatusRepositoryImpl
        // Page p1 is marked read and persisted under fan-1.
        status.markPageRead("p1")
        status.persist()

        // Re-initializing as the same user keeps p1 read; switching to fan-2 must clear both the
        // in-memory read pages and the stored status.
        initialize(user = UserInput("fan-1"))
        assertEquals(setOf("p1"), status.readPageIds)

        initialize(user = UserInput("fan-2"))
        assertEquals("fan-2", Storyteller.currentUserId)
        assertTrue(status.readPageIds.isEmpty())
        assertEquals(UserStatusStore.EMPTY, (graph.preferenceServiceProvider.get() as PreferencesHolder).userStatusStore())
    }

    /** Opens [link] as the system hands a tapped link to the app: the exported activity the manifest resolves the VIEW intent to. */
    private fun openLink(link: String): Intent? {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolves with MATCH_DEFAULT_ONLY and the BROWSABLE category, as for a tapped link; the
        // handling activity must be exported.
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo
        assertTrue(info.exported)
        val type = Class.forName(info.name).asSubclass(Activity::class.java)
        // Builds the resolved class with the VIEW intent and waits for the activity it starts in
        // turn; returns that intent, or null on timeout.
        val activity = Robolectric.buildActivity(type, view.setClassName(info.packageName, info.name)).setup().get()
        return await { shadowOf(activity).nextStartedActivity }
    }

    @Test
    fun linksOpenTheStoryOrCollectionTheyName() {
        assertNotNull(startApp())

        val story = openLink("alliance-stories://open/s2")
        assertEquals(StoryPagerActivity::class.java.name, story?.component?.className)
        // Reads the shared launcher view model to check that the link made s2 the active story.
        val stories = StorytellerLauncher().getViewModel.storiesDataModel
        assertEquals("s2", stories.activeStory.value?.id)
        // The player marks s2's page read; the link's story list stays the same, so no second player starts.
        Robolectric.buildActivity(StoryPagerActivity::class.java, story).setup()
        assertTrue(awaitUntil { "p3" in stories.readPageIds })
        val started = shadowOf(RuntimeEnvironment.getApplication())
        // Drains started intents for up to three seconds and expects none of them to target the
        // story player again.
        assertNull(await(seconds = 3) { generateSequence { started.nextStartedActivity }.firstOrNull { it.component == story?.component } })

        val clips = openLink("alliance-stories://open/clip/c3?collectionId=highlights")
        assertEquals(ClipPagerActivity::class.java.name, clips?.component?.className)
        // A clip link carries the clip id as an extra and the collectionId query parameter as a
        // ClipCollectionScope.
        assertEquals("c3", clips?.getStringExtra("ARG_CLIP_ID"))
        @Suppress("DEPRECATION")
        assertEquals(ClipCollectionScope("highlights"), clips?.extras?.get("ARG_SCOPE_ID"))
    }

    @Test
    fun categoryOpensThePlayerOnItsStories() {
        assertNotNull(startApp())
        // The AppCompat theme is set before setup, so the host's AppCompat views can be created.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar) }.setup().get()
        Storyteller.openCategory(host, "team")
        val player = Robolectric.buildActivity(StoryPagerActivity::class.java, await { shadowOf(host).nextStartedActivity }).setup().get()
        // The player's pager must hold exactly s1 and s2, in that order, for category team.
        assertEquals(listOf("s1", "s2"), player.contentViewModel.storiesDataModel.pagerStories.value.map { it.id })
    }

    @Test
    fun userActivityReachesTheHostOnlyWhileItsTrackingIsOn() {
        val received = CopyOnWriteArrayList<EventType>()
        Storyteller.storytellerDelegate = object : StorytellerDelegate {
            override fun onUserActivityOccurred(type: EventType, data: UserActivity) { received.add(type) }
            override fun getAd(adRequestInfo: StorytellerAdRequestInfo, onComplete: (ad: StorytellerAd) -> Unit, onError: () -> Unit) = Unit
            override fun userNavigatedToApp(url: String) = Unit
            override fun configureWebView(view: WebView, url: String?, favicon: Bitmap?) = Unit
            override fun categoryFollowActionTaken(category: Category, isFollowing: Boolean) = Unit
        }
        val scope = CoroutineScope(Job())
        // The callback is bound to this scope, which the test cancels at the end.
        val report = StorytellerDelegatesCallbacks.onInteractionEventCallback(scope)

        // With user activity tracking off, the OPENED_STORY report must not reach the delegate.
        Storyteller.eventTrackingOptions = Storyteller.StorytellerEventTrackingOptions(enableUserActivityTracking = false)
        report(InteractionEvent(UserActivity(type = EventType.OPENED_STORY)))
        // Turning Storyteller's own tracking off leaves the host's activity on.
        Storyteller.disableEventTracking()
        report(InteractionEvent(UserActivity(type = EventType.OPENED_CLIP)))

        assertTrue(awaitUntil { received.isNotEmpty() })
        // Waiting for a first event and then comparing the whole list checks that the clip event
        // arrived and no story event preceded it.
        assertEquals(listOf(EventType.OPENED_CLIP), received)
        scope.cancel()
        // The delegate is a static setting; clearing it keeps this delegate away from other tests.
        Storyteller.storytellerDelegate = null
    }
}
