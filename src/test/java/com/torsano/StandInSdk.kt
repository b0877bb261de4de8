package com.torsano

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.entities.StorytellerListViewCellType
import com.torsano.prefs.PreferenceService
import com.torsano.ui.list.StorytellerListView
import com.torsano.ui.list.StorytellerStoriesRowView
import com.torsano.ui.list.StorytellerStoriesView
import com.torsano.ui.pager.StoryPagerActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.launcher.ScreenRunner
import com.vallavel.alliance.sdks.storyteller.providers.StorytellerProvider
import com.vallavel.alliance.server.StandInServers
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.providers.ProviderManager
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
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

/**
 * The story player at the first tile, titled [firstTitle], of a "storyteller_row" of [category] as StorytellerProvider
 * builds it, shown in [host]; the user has been through the player's onboarding (the player drops taps until then).
 */
internal fun openFromRow(host: AppCompatActivity, category: String, firstTitle: String): StoryPagerActivity {
    ((ComponentHolder.component() as StorytellerComponent).sharedPreferenceServiceProvider.get() as PreferenceService)
        .getSharedPreferences().edit().putBoolean("StorytellerUserPref.PREFS_KEY_ONBOARDING", true).commit()
    val row = StorytellerStoriesRowView(host).apply {
        setConfiguration(StorytellerStoriesView.ListConfiguration(cellType = StorytellerListViewCellType.ROUND, stories = listOf(category)))
    }
    // A row as a host's layout holds it: a fixed height, the tiles' width follows.
    host.setContentView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300))
    val list = row.getChildAt(0) as StorytellerListView
    // A tile takes taps once set up, when its image request has reported: it then shows its title.
    assertTrue(awaitUntil { firstTitle in ScreenRunner.visibleTexts(host) })
    // It ignores taps within a second of elapsed time, which starts near 0 here.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
    list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    return Robolectric.buildActivity(StoryPagerActivity::class.java, await { shadowOf(host).nextStartedActivity }!!).setup().get()
}
