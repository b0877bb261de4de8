package com.vallavel.alliance.sys.bootstrap

import android.app.Application
import android.content.Context
import com.vallavel.alliance.sdks.onetrust.providers.OneTrustProvider
import com.vallavel.alliance.sdks.verizon.superstadium.providers.SuperStadiumProvider
import com.vallavel.alliance.sdks.ticketmaster.providers.PurchaseProvider
import com.vallavel.alliance.sdks.ticketmaster.providers.TicketmasterProvider
import com.vallavel.alliance.sdks.adobe.analytics.AdobeProvider
import com.vallavel.alliance.sdks.rover.providers.RoverProvider
import androidx.work.Configuration
import com.vallavel.alliance.sdks.gameplayer.providers.GamePlayerProvider
import com.vallavel.alliance.sdks.judo.providers.JudoProvider
import com.vallavel.alliance.sdks.lava.providers.LavaProvider
import com.vallavel.alliance.sdks.igotit.providers.IGotItProvider
import com.vallavel.alliance.sdks.storyteller.providers.StorytellerProvider
import com.vallavel.alliance.sys.util.PreferenceUtil

/**
 * The application: boots CoreModule once per process and holds the SDK initializers. The sync
 * ones run during CoreModule.start; the async ones run once, when the first release is fetched
 * (AppPersonaProvider.getAppStoreRelease). Each SDK provider joins the app by adding its init here.
 */
class AllianceApp : Application(), Configuration.Provider {

    /** WorkManager starts on first use with this configuration (the judo-sync job). */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        CoreModule.appContext = this
        PreferenceUtil.init(this)
        val launchCount = PreferenceUtil.getLong(LAUNCH_COUNT_KEY) + 1
        PreferenceUtil.put(LAUNCH_COUNT_KEY, launchCount)
        CoreModule.start(launchCount.toInt())
    }

    companion object {
        private const val LAUNCH_COUNT_KEY = "app_launch_count"

        /** Run during CoreModule.start, after the app's own providers. */
        @JvmStatic
        val syncInitializers: List<(Context) -> Unit> = listOf(
            { OneTrustProvider.init(it.applicationContext as Application) },
            SuperStadiumProvider.Companion::init,
            { AdobeProvider.init(it) },
            { RoverProvider.init(it) },
            JudoProvider::init,
            LavaProvider::init,
            { IGotItProvider.init(it) },
        )

        /** Run once the first release is loaded, since these SDKs read its configuration. */
        private val asyncInitializers: List<(Context) -> Unit> = listOf(
            { TicketmasterProvider.init(it) },
            { PurchaseProvider.init(it) },
            GamePlayerProvider::init,
            { AdobeProvider.onPostDataStartup(it) },
            LavaProvider::onPostStartup,
            { TicketmasterProvider.onPostInit(it) },
            { OneTrustProvider.onPostStartup(it) },
            { StorytellerProvider.init(it) },
        )

        @Volatile
        private var asyncInitted = false

        @JvmStatic
        fun getAsyncInitializers(): List<(Context) -> Unit> = asyncInitializers

        @JvmStatic
        fun isAsyncInitted(): Boolean = asyncInitted

        @JvmStatic
        fun setAsnycInitted(initted: Boolean) {
            asyncInitted = initted
        }

        /**
         * The app's own start: logging (debuggable builds only).
         */
        @JvmStatic
        fun initializeApp(context: Context) {
            if (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                CoreModule.plantTimberLoggingTree()
            }
        }

        @JvmStatic
        fun initializeSdks(context: Context, initializers: List<(Context) -> Unit>) {
            initializers.forEach { initializer -> initializer(context) }
        }
    }
}
