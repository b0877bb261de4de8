/*
 * Loads the app's release configuration and its personas through Apollo GraphQL queries, and keeps
 * the release, the current persona and the favorite persona in memory. getAppStoreRelease fills
 * the release and its persona and component maps. The persona getters read a persona key saved in
 * preferences, resolve it against those maps, and then fetch the full persona with
 * loadPersonaData. Every query runs inside runBlocking, so callbacks fire on the calling thread
 * before the method returns. The update methods write the new key to preferences first and then
 * force a reload, so the order of those two steps matters.
 */
package com.vallavel.alliance.data

import com.vallavel.alliance.config.PersonaQuery
import com.vallavel.alliance.config.ReleaseQuery
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Menu
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.util.ConversionUtil
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.redux.actions.PersonaSwitchAnalyticsAction
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.ui.util.InterstitialHelper
import com.apollographql.apollo.coroutines.toDeferred
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.apollographql.apollo.fetcher.ResponseFetcher
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.runBlocking
import timber.log.Timber
import kotlin.jvm.JvmStatic

object AppPersonaProvider {

    private const val PERSONA_NOT_DEFINED = "PERSONA_NOT_DEFINED"
    /**
     * Computed once per process. Later changes to the signed-in user or reset() do not change it.
     * With authentication on and no user, it is picked at random from ALL_RELEASE_IDS.
     */
    internal val appReleaseId: String by lazy {
        if (BuildConfig.USE_ADEPT_AUTHENTICATION) Authenticator.user?.appReleaseLookupKey ?: ALL_RELEASE_IDS.random()
        else RELEASE_ID_KEY
    }

    var appStoreRelease: AppStoreRelease = AppStoreRelease.empty

    var currentPersona: Persona = Persona.empty

    var favoritePersona: Persona = Persona.empty

    /**
     * The release in memory, as getAppStoreRelease's callback would get it without a reload.
     */
    @JvmName("appStoreReleaseInMemory")
    fun getAppStoreRelease(): AppStoreRelease = appStoreRelease

    /**
     * The persona in memory, as getCurrentPersona's callback would get it without a reload.
     */
    @JvmName("currentPersonaInMemory")
    fun getCurrentPersona(): Persona = currentPersona

    fun start() {
        FirebaseCrashlytics.getInstance().setCustomKey("release_id", appReleaseId)
    }

    fun getAppStoreRelease(reloadReleaseIntoMemory: Boolean = false, useNetworkFirstCaching: Boolean = false, callback: (AppStoreRelease) -> Unit) {
        runBlocking {
            // A release already in memory is returned as is unless a reload is asked for, so no
            // query runs.
            if (!appStoreRelease.isEmpty() && !reloadReleaseIntoMemory) return@runBlocking callback(appStoreRelease)
            val query = ReleaseQuery(appReleaseId, LanguageProvider.currentLanguage)
            val response = try {
                DataProvider.configGraphClient.query(query).responseFetcher(cachePolicy(useNetworkFirstCaching)).toDeferred().await()
            } catch (e: ApolloException) {
                Timber.e(e);
                // On a transport failure the callback gets whatever release is already in memory,
                // possibly the empty one, and the SDK initialisation below is skipped.
                return@runBlocking callback(appStoreRelease)
            }
            Timber.i("getAppStoreRelease onResponse(reloadReleaseIntoMemory=$reloadReleaseIntoMemory,useNetworkFirstCaching=$useNetworkFirstCaching) From Cache? ${response.fromCache}")
            // GraphQL errors are only logged. Any partial data in the same response is still used
            // below.
            if (response.hasErrors()) response.errors?.forEach { error -> FirebaseCrashlytics.getInstance().log("getAppStoreRelease(reloadReleaseIntoMemory=$reloadReleaseIntoMemory,useNetworkFirstCaching=$useNetworkFirstCaching) From Cache? ${response.fromCache}) --- Error: ${error.message}") }
            val data = response?.data
            (ConversionUtil.box(data?.getRelease) as? AppStoreRelease)?.also { appStoreRelease = it }
            // The maps are keyed by lookupKey. If two entries share a key, associateBy keeps the
            // last one.
            if (!appStoreRelease.isEmpty()) {
                appStoreRelease.personas = ConversionUtil.boxList(data?.getAllPersonas).filterIsInstance<Persona>().associateBy { it.lookupKey }
                appStoreRelease.components = ConversionUtil.boxList(data?.getGlobalComponents).filterIsInstance<Component>().associateBy { it.lookupKey }
            }
            // one-time SDK initialisation once a release has been requested
            if (!AllianceApp.isAsyncInitted()) {
                // The flag is set before initialising, so a second call made meanwhile does not
                // initialise again.
                AllianceApp.setAsnycInitted(true)
                AllianceApp.initializeSdks(CoreModule.appContext, AllianceApp.getAsyncInitializers())
            }
            (callback)(appStoreRelease)
        }
    }

    fun getCurrentPersona(reloadPersonaIntoMemory: Boolean = false, useNetworkFirstCaching: Boolean = false, loadAppStoreRelease: Boolean = false, callback: (Persona) -> Unit) {
        // On a reload the release is read from memory. Here loadAppStoreRelease only picks the
        // cache policy for a release that isn't loaded yet.
        if (reloadPersonaIntoMemory || currentPersona.isEmpty()) getAppStoreRelease(false, loadAppStoreRelease) { release ->
            val currentPersonaLookupKey = getPersonaFromMap(release.personas, "selected_persona_id")?.lookupKey
            // The key is null only when the release has no personas, since getPersonaFromMap falls
            // back to the first persona.
            if (currentPersonaLookupKey == null) {
                callback(currentPersona)
                Timber.e("PersonaChange - Something is terribly wrong and persona is null")
            } else loadPersonaData(currentPersonaLookupKey, useNetworkFirstCaching) { loaded ->
                if (!loaded.isEmpty()) {
                    currentPersona = loaded
                    FirebaseCrashlytics.getInstance().setCustomKey("current_persona", currentPersona.lookupKey)
                    // Writes back the key that was actually loaded. For example, if "c" is saved
                    // but the map holds only "a" and "b", then "a" is loaded and "a" is saved.
                    PreferenceUtil.put("selected_persona_id", loaded.lookupKey, true)
                    updatePersonaDependentProviders()
                }
                callback(currentPersona)
            }
        } else callback(currentPersona)
    }

    internal fun loadPersonaData(key: String?, useNetworkFirstCaching: Boolean = false, callback: (Persona) -> Unit) {
        runBlocking {
            // A null key, a failed query, or a response without a persona all yield Persona.empty,
            // which callers treat as "keep what you have".
            if (key == null) return@runBlocking callback(Persona.empty)
            val response = try {
                DataProvider.configGraphClient.query(PersonaQuery(appReleaseId, key, LanguageProvider.currentLanguage)).responseFetcher(cachePolicy(useNetworkFirstCaching)).toDeferred().await()
            } catch (e: ApolloException) {
                Timber.e(e)
                return@runBlocking callback(Persona.empty)
            }
            Timber.i("Loading Persona ${key} Data. Cached? ${response.fromCache}")
            if (response.hasErrors()) response.errors?.forEach { error -> FirebaseCrashlytics.getInstance().log("loadPersonaData(key=$key,useNetworkFirstCaching=$useNetworkFirstCaching) From Cache? ${response.fromCache}) --- Error: ${error.message}") }
            val data = response?.data
            (ConversionUtil.box(data?.getSinglePersona) as? Persona)?.also { persona ->
                (ConversionUtil.box(data?.getSinglePersonaMenu) as? Menu)?.run { persona.menu = this }
                // The menu is set only when it converts to a Menu; otherwise the persona keeps its
                // own value.
                persona.components = ConversionUtil.boxList(data?.getSinglePersonaComponents).filterIsInstance<Component>().associateBy { it.lookupKey }
                callback(persona)
            } ?: return@runBlocking callback(Persona.empty)
        }
    }

    fun getFavoritePersona(forceFavoriteIntoMemory: Boolean = false, useNetworkFirstCaching: Boolean = false, loadAppStoreRelease: Boolean = false, callback: (Persona) -> Unit) {
        // Unlike getCurrentPersona, loadAppStoreRelease here also forces the release to reload.
        if (forceFavoriteIntoMemory || favoritePersona.isEmpty()) getAppStoreRelease(loadAppStoreRelease, loadAppStoreRelease) { release ->
            val favoritePersonaLookupKey = getPersonaFromMap(release.personas, "favorite_persona_id")?.lookupKey
            if (favoritePersonaLookupKey == null) callback(favoritePersona)
            else loadPersonaData(favoritePersonaLookupKey, useNetworkFirstCaching) { loaded ->
                if (!loaded.isEmpty()) favoritePersona = loaded
                callback(favoritePersona)
            }
        }
        else callback(favoritePersona)
    }

    /**
     * Looks up the saved key, defaulting to the first persona's key. An unknown saved key also
     * falls back to the first persona, so the result is null only for an empty map.
     */
    internal fun getPersonaFromMap(personas: Map<String, Persona>, key: String, defaultValue: String = personas.values.firstOrNull()?.lookupKey ?: ""): Persona? = personas[PreferenceUtil.getString(key, defaultValue)] ?: personas.values.firstOrNull()

    fun hasCurrentPersona(): Boolean = !currentPersona.isEmpty()

    fun hasFavoritePersona(): Boolean = !favoritePersona.isEmpty()

    fun hasAppStoreRelease(): Boolean = !appStoreRelease.isEmpty()

    /**
     * The key is saved before reloading, because getCurrentPersona resolves the persona from that
     * preference.
     */
    fun updateCurrentPersona(lookupKey: String?, callback: (Persona) -> Unit) {
        PreferenceUtil.put("selected_persona_id", lookupKey, true)
        CoreModule.mainStore.dispatch(PersonaSwitchAnalyticsAction(lookupKey))
        InterstitialHelper.hasGeneratedInterstitialAd = false
        getCurrentPersona(true, false, false, callback)
    }

    fun updateCurrentPersonaIfNeeded(lookupKey: String?, callback: (Persona) -> Unit) {
        // Switches when no persona is loaded yet or the saved key differs, ignoring case.
        // With nothing loaded, the requested key is saved and loaded.
        if (currentPersona.isEmpty() || !PreferenceUtil.getString("selected_persona_id", PERSONA_NOT_DEFINED).equals(lookupKey, ignoreCase = true)) updateCurrentPersona(lookupKey, callback)
        else callback(currentPersona)
    }

    /**
     * Like updateCurrentPersonaIfNeeded, this returns true when no persona is loaded.
     */
    fun shouldUpdateCurrentPersona(lookupKey: String?): Boolean = currentPersona.isEmpty() || !PreferenceUtil.getString("selected_persona_id", PERSONA_NOT_DEFINED).equals(lookupKey, ignoreCase = true)

    fun updateFavoritePersonaIfNeeded(lookupKey: String?, callback: (Persona) -> Unit) {
        // When the favorite isn't loaded yet, the key is saved and loaded even if it matches.
        if (favoritePersona.isEmpty() || !PreferenceUtil.getString("favorite_persona_id", PERSONA_NOT_DEFINED).equals(lookupKey, ignoreCase = true)) {
            PreferenceUtil.put("favorite_persona_id", lookupKey, true)
            getFavoritePersona(true, false, false, callback)
        } else callback(favoritePersona)
    }

    /**
     * Called only after a new current persona is stored, so color lookups start again for that
     * persona.
     */
    internal fun updatePersonaDependentProviders(): Unit {
        ColorProvider.resetPersonaIndex()
    }

    fun runAdminConfigurationUpdateTasks(callback: (AppStoreRelease) -> Unit) {
        // Clearing the flag makes the following getAppStoreRelease run the SDK initialisation
        // again.
        AllianceApp.setAsnycInitted(false)
        // The release is reloaded network-first and the three refresh steps run after it, in
        // order, inside its callback.
        getAppStoreRelease(true, true) { release ->
            updateReleasePersonas(release)
            runCurrentPersonaUpdateTasks()
            updateTaskFavoritePersona()
            callback(release)
        }
    }

    internal fun updateReleasePersonas(release: AppStoreRelease) {
        // Each left-rail persona is fetched network-first. The result is only logged and is not
        // stored in this object.
        release.getLeftRailPersonas().forEach { persona ->
            Timber.v("updateReleasePersonas - Sending update request for persona ${persona.lookupKey}.")
            loadPersonaData(persona.lookupKey, true) {
                Timber.v("updateReleasePersonas - Persona ${persona.lookupKey} updated.")
            }
        }
    }

    internal fun runCurrentPersonaUpdateTasks() {
        // Only a loaded current persona that is not shown in the menu is refreshed here.
        if (currentPersona.lookupKey.isNotEmpty() && !currentPersona.isShownInMenu) {
            Timber.v("runCurrentPersonaUpdateTasks - Sending update request for persona ${currentPersona.lookupKey}.")
            loadPersonaData(currentPersona.lookupKey, true) { loaded ->
                if (!loaded.isEmpty()) currentPersona = loaded
            }
        }
    }

    internal fun updateTaskFavoritePersona() {
        val key = PreferenceUtil.getString("favorite_persona_id", PERSONA_NOT_DEFINED)
        // Without a saved favorite key nothing is fetched. An empty result keeps the previous
        // favorite.
        if (key != PERSONA_NOT_DEFINED) loadPersonaData(key, true) { loaded ->
            if (!loaded.isEmpty()) favoritePersona = loaded
        }
    }

    /**
     * true gives NETWORK_FIRST and false gives CACHE_FIRST.
     */
    internal fun cachePolicy(skipCache: Boolean): ResponseFetcher = if (skipCache) ApolloResponseFetchers.NETWORK_FIRST else ApolloResponseFetchers.CACHE_FIRST

    /**
     * Only the in-memory values are cleared. Saved preference keys and appReleaseId stay, so the
     * next getters resolve the same personas again.
     */
    fun reset() {
        appStoreRelease = AppStoreRelease.empty
        currentPersona = Persona.empty
        favoritePersona = Persona.empty
    }

    /**
     * Lets Java callers call it as a static method. It counts entries in the lookupKey map, so
     * personas sharing a key count once.
     */
    @JvmStatic
    fun hasMultiplePersonas(): Boolean = appStoreRelease.personas.size > 1

}
