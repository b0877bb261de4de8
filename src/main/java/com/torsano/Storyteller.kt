/*
 * Holds the SDK's public entry points as companion members of a class with no instance state:
 * initialization, user switching, tracking flags, theming, and methods that open stories,
 * categories, clip collections, pages, search and deep links. Almost every dependency is looked up
 * again on each read from ComponentHolder and cast to StorytellerComponent, so the holder must
 * already contain that component before any member is used. initialize stores the API key,
 * switches the user through setUser, then fetches settings on the SDK coroutine scope and sets
 * isInitialized from the outcome. Story and category opens drive the shared launcher's view model
 * directly. Collection opens run a clip controller flow whose Prepared step starts
 * ClipPagerActivity.
 */
package com.torsano

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import com.torsano.ads.CategoryFallbackLoader
import com.torsano.ads.ClipCollectionScope
import com.torsano.ads.ClipLoadEmpty
import com.torsano.ads.ScopeContainerManager
import com.torsano.ads.DefaultPlaybackLauncher
import com.torsano.ads.ScopeHandle
import com.torsano.ads.SearchScope
import com.torsano.ads.StorytellerDataSource
import com.torsano.ads.StorytellerLauncher
import com.torsano.di.ComponentHolder
import com.torsano.di.StorytellerComponent
import com.torsano.domain.ads.ports.StorytellerModule
import com.torsano.domain.entities.Environment
import com.torsano.domain.entities.Error
import com.torsano.domain.entities.InteractionSession
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.domain.entities.SearchFrom
import com.torsano.domain.entities.StorytellerListViewStyle
import com.torsano.domain.entities.UserInput
import com.torsano.domain.entities.UserStatusStore
import com.torsano.domain.entities.theme.builders.ThemeType
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiThemeBuilder
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.model.mapping.LocalSettingsNotFoundError
import com.torsano.adrequest.ModulesHolder
import com.torsano.lifecycle.InitializationState
import com.torsano.interaction.DefaultInteractionService
import com.torsano.interaction.InteractionService
import com.torsano.lifecycle.AppForegroundTracker
import com.torsano.activity.DimensionUtils
import com.torsano.logging.LoggingService
import com.torsano.network.ApiKeyInterceptor
import com.torsano.prefs.PreferenceService
import com.torsano.prefs.PreferencesHolder
import com.torsano.profile.ProfileLocalStore
import com.torsano.clip.SearchInput
import com.torsano.settings.DefaultSettingsHolder
import com.torsano.settings.SettingsHolder
import com.torsano.stories.ClipStatusStore
import com.torsano.stories.StoryStatusStore
import com.torsano.stories.UserStatusRepositoryImpl
import com.torsano.stories.ViewedStatusStore
import com.torsano.ui.list.StorytellerDelegate
import com.torsano.ui.list.StorytellerModuleDelegateWrapper
import com.torsano.ui.list.clips.OpenPreparations
import com.torsano.ui.list.clips.StorytellerClipsControllerManager
import com.torsano.ui.pager.ClipPagerActivity
import com.torsano.ui.search.SearchActivity
import com.torsano.usecases.ClearStatusStoresUseCase
import com.torsano.usecases.SaveUserActivityStatusUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Provider

/**
 * The [Storyteller] class represents the main entry point for interacting with the Storyteller SDK.
 */
class Storyteller {

    /**
     * The [StorytellerEventTrackingOptions] data class represents user tracking options for the Storyteller SDK.
     *
     * @property enablePersonalization - whether personalization is enabled
     * @property enableStorytellerTracking - whether Storyteller event tracking is enabled
     * @property enableUserActivityTracking - whether user activity tracking is enabled
     */
    data class StorytellerEventTrackingOptions(
        val enablePersonalization: Boolean = true, // defaults enabled
        val enableStorytellerTracking: Boolean = true, // defaults enabled
        val enableUserActivityTracking: Boolean = true // defaults enabled
    )

    /**
     * DEEPLINK is the only value, so a configuration's openReason is either this or null.
     */
    enum class StorytellerClipsOpenReason {
        /**
         * The open was triggered by opening a deep link.
         */
        DEEPLINK,
    }

    /**
     * The parameters for opening a clip collection.
     *
     * @param collectionId The id of the clip collection to open.
     * @param categoryId The id of the category to open the collection with.
     * @param clipId The id of the clip inside the category to open.
     * @param openReason The reason for opening the clip collection.
     */
    data class StorytellerClipCollectionConfiguration(
        public val collectionId: String,
        public val categoryId: String? = null,
        public val clipId: String? = null,
        public val openReason: StorytellerClipsOpenReason? = null,
    )

    /**
     * Everything here lives for the whole process, so flags, the theme, modules and the delegate
     * set once apply to every later open call until they are reassigned.
     */
    companion object {

        /**
         * Each of these getters repeats the ComponentHolder lookup and the cast on every read. A
         * holder containing some other type throws ClassCastException at the first access, not at
         * startup.
         */
        internal val apiKeyInterceptor: Provider<ApiKeyInterceptor>
            get() = (ComponentHolder.get() as StorytellerComponent).apiKeyInterceptor

        internal val appContext: Context
            get() = (ComponentHolder.get() as StorytellerComponent).context

        private val clearStatusStoresUseCase: Provider<ClearStatusStoresUseCase>
            get() = (ComponentHolder.get() as StorytellerComponent).clearStatusStoresUseCase

        private val interactionService: Provider<InteractionService>
            get() = (ComponentHolder.get() as StorytellerComponent).interactionService

        /**
         * Unlike its neighbours this is resolved by calling a component function rather than
         * through a Provider, and enableLogging writes its flag onto whatever object this returns.
         */
        internal val loggingService: LoggingService
            get() = (ComponentHolder.get() as StorytellerComponent).loggingService()

        internal val prefsService: Provider<PreferenceService>
            get() = (ComponentHolder.get() as StorytellerComponent).preferenceServiceProvider

        internal val saveUserActivityStatusUseCase: Provider<SaveUserActivityStatusUseCase>
            get() = (ComponentHolder.get() as StorytellerComponent).saveUserActivityStatusUseCase

        internal val settingsService: Provider<SettingsHolder>
            get() = (ComponentHolder.get() as StorytellerComponent).settingsHolderProvider

        private val singleStoryDataSource: Provider<StorytellerLauncher>
            get() = (ComponentHolder.get() as StorytellerComponent).singleStoryDataSource

        private val storytellerClipsControllerManager: Provider<StorytellerClipsControllerManager>
            get() = (ComponentHolder.get() as StorytellerComponent).clipsControllerManagerProvider

        internal val storytellerDatasourceManager: Provider<ScopeContainerManager>
            get() = (ComponentHolder.get() as StorytellerComponent).scopeContainerManagerProvider

        private val storytellerInitializer: Provider<InitializationState>
            get() = (ComponentHolder.get() as StorytellerComponent).initializationStateProvider

        /**
         * get() is called on each access, so every launch in this object uses the scope the
         * component supplies at that moment. dismissPlayer, loadSettings, the user activity sync
         * and both collection-open flows all run on it.
         */
        private val storytellerScope: CoroutineScope
            get() = (ComponentHolder.get() as StorytellerComponent).coroutineScopeProvider.get()

        val userAttributesSharedPrefs: Provider<ProfileLocalStore>
            get() = (ComponentHolder.get() as StorytellerComponent).userAttributesSharedPrefs

        /**
         * A handle owned by this object as a whole; the collection-open methods create their own
         * per-call handles instead of using this one.
         */
        internal val globalScopeHandle = ScopeHandle("Storyteller object")
        /**
         * Backs both isEventTrackingEnabled and enableStorytellerTracking. All three flags start
         * true, matching the defaults of StorytellerEventTrackingOptions, so tracking is on until
         * an app turns it off.
         */
        private val eventTrackingState = AtomicBoolean(true)
        /**
         * Only the eventTrackingOptions setter and the two tracking helpers change these two
         * flags; other SDK code reads them through internal access.
         */
        internal val enabledOnUserActivityOccurred = AtomicBoolean(true)
        internal val enabledPersonalization = AtomicBoolean(true)

        /**
         * AppForegroundTracker is referenced as an object, so this exposes that single instance
         * under another name rather than creating a tracker.
         */
        internal val internalApplicationLifecycleListener = AppForegroundTracker

        /**
         * The delegate for `Storyteller`. Delegate will be used to listen to `Storyteller` opened/closed events.
         */
        var storytellerDelegate: StorytellerDelegate? = null
            set(value) {
                // The stored value is a StorytellerModuleDelegateWrapper around the caller's
                // delegate, not the object passed in, so reading the property never returns that
                // same instance. Assigning null clears it.
                field = value?.let { StorytellerModuleDelegateWrapper(it) }
            }

        /**
         * The theme for `Storyteller`.
         */
        var theme: UiTheme? = null

        /**
         * The version of the Storyteller SDK.
         */
        val version: String
            get() = "10.6.6"

        /**
         * Represents the tracking of user interactions for the Storyteller SDK.
         *
         * @property isEventTrackingEnabled - whether user tracking is enabled/disabled for the [Storyteller]
         */
        @Deprecated(
            message = "This value will be removed in version 11.0.0",
            replaceWith = ReplaceWith("eventTrackingOptions"),
        )
        /**
         * Reads only the Storyteller tracking flag, so it can be false while personalization and
         * user activity tracking remain on.
         */
        val isEventTrackingEnabled: Boolean
            get() = eventTrackingState.get()

        /**
         * Whether the [Storyteller] SDK is initialized.
         *
         * @property isInitialized - whether the settings were loaded after [Storyteller.initialize]
         */
        var isInitialized: Boolean = false
            /**
             * Only settingsLoaded and settingsNotLoaded change this. It stays false until the
             * first settings fetch succeeds and turns false again if a later initialize fails to
             * load settings.
             */
            private set

        /**
         * Whether the [Storyteller] SDK is currently rendering on screen.
         *
         * @property isPlayerVisible - whether [Storyteller] is currently rendering on screen
         */
        var isPlayerVisible: Boolean = false
            /**
             * Apps can only read this; the player code inside the module updates it as the player
             * is shown and hidden.
             */
            internal set

        /**
         * Built once, on first access, from the provider returned at that moment. Later reads
         * return the same UserAttributes object.
         */
        val user: UserAttributes by lazy {
            UserAttributes(userAttributesSharedPrefs)
        }

        var enableLogging: Boolean = false
            set(value) {
                field = value
                // Forwarding keeps the logging service's own switch in step with this field. The
                // getter returns only the field and never reads the service back.
                loggingService.enabled = value
            }

        /**
         * The list of modules to be used by Storyteller for functionality that requires knowledge outside Storyteller (such as ads).
         */
        var modules: List<StorytellerModule> = emptyList()
            set(value) {
                // The list is also pushed into the ModulesHolder from the component, so SDK code
                // that reads modules there sees the same list. The local field lets the getter
                // answer without a lookup.
                field = value
                ((ComponentHolder.get() as StorytellerComponent).modulesStore.get() as ModulesHolder).items = value
            }

        private var openCollectionJob: Job? = null
            set(value) {
                // Cancelling the previous job before storing the new one means only the latest
                // openCollection or openCollectionByExternalId flow keeps running. The cancelled
                // flow's onCompletion still releases its controller.
                field?.cancel()
                field = value
            }

        /**
         * Enables/disables event tracking based on the options provided.
         */
        var eventTrackingOptions: StorytellerEventTrackingOptions = StorytellerEventTrackingOptions()
            get() = StorytellerEventTrackingOptions(
                enabledPersonalization.get(),
                eventTrackingState.get(),
                enabledOnUserActivityOccurred.get(),
            )
            set(value) {
                // The backing field is written, but the getter ignores it and rebuilds the options
                // from the three atomics. Example: assigning StorytellerEventTrackingOptions(true,
                // false, true) and reading back gives (true, false, true), and
                // isEventTrackingEnabled becomes false.
                field = value
                enabledPersonalization.set(value.enablePersonalization)
                enabledOnUserActivityOccurred.set(value.enableUserActivityTracking)
                eventTrackingState.set(value.enableStorytellerTracking)
            }

        fun dismissPlayer(animated: Boolean = true, reason: String? = null) {
            // Returns at once, because the dismissal runs in a coroutine on the SDK scope. The
            // player may still be on screen when this call returns. A null reason is passed
            // through unchanged.
            storytellerScope.launch {
                (ComponentHolder.get() as StorytellerComponent).dismissStorytellerUseCases.get()
                    .dismiss(reason, animated)
            }
        }

        /**
         * The API key used to authenticate requests to the Storyteller service.
         *
         * @property currentApiKey - the api key stored by the most recent `initialize`
         */
        var currentApiKey: String
            get() = (prefsService.get() as PreferencesHolder).preferences
                .getString("StorytellerPrefs.PREFS_KEY_API_KEY", "").orEmpty()
            /**
             * Writes go through PreferencesHolder.setApiKey. Reads take the raw preference and
             * fall back to an empty string when nothing is stored, so the getter never returns
             * null.
             */
            internal set(value) {
                (prefsService.get() as PreferencesHolder).setApiKey(value)
            }

        /**
         * Prefers the externalId of the user PreferencesHolder reports as current. Only when there
         * is no current user, or it has no externalId, does it fall back to the stored default
         * user.
         */
        val currentUserId: String?
            get() {
                (prefsService.get() as PreferencesHolder).currentUser()?.externalId?.let { return it }

                val prefs = prefsService.get() as PreferencesHolder
                val format = prefs.json
                val serialized = prefs.preferences.getString("StorytellerPrefs.PREFS_KEY_DEFAULT_USER", "")
                // A missing, blank or undecodable stored value all give null here. Unlike
                // defaultUserDetails, this getter never creates or saves a default user, so
                // currentUserId can be null.
                val storedUser = if (serialized != null) {
                    try {
                        if (!serialized.isBlank()) format.decodeFromString<UserInput?>(serialized) else null
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                return storedUser?.externalId
            }

        /**
         * The `Environment` stored for `Storyteller`.
         */
        var currentEnvironment: Environment
            get() {
                // An override value takes precedence over the normal environment key, but only
                // when it equals one of the three serialized values.
                val environmentOverride = (prefsService.get() as PreferencesHolder).preferences
                    .getString("StorytellerPrefs.PREFS_KEY_ENVIRONMENT_OVERRIDE", null)

                // If the environment exists in the override prefs, we should use that
                val overrideEnvironment = null
                    ?: if (environmentOverride == Environment.DEV.serializedValue) Environment.DEV else null
                    ?: if (environmentOverride == Environment.STAGING.serializedValue) Environment.STAGING else null
                    ?: if (environmentOverride == Environment.PRODUCTION.serializedValue) Environment.PRODUCTION else null

                // The null-led chain above tries DEV, STAGING and PRODUCTION in turn. An override
                // string matching none of them leaves this null and falls through to the normal
                // key.
                if (overrideEnvironment != null) return overrideEnvironment

                // If overrideEnvironment is null we should use the value of the PREFS_KEY_ENVIRONMENT
                val serializedEnvironment = (prefsService.get() as PreferencesHolder).preferences
                    .getString("StorytellerPrefs.PREFS_KEY_ENVIRONMENT", "")

                // Any other stored value maps to PRODUCTION, including the empty default used when
                // the key is missing.
                return when (serializedEnvironment.orEmpty()) {
                    Environment.DEV.serializedValue -> Environment.DEV
                    Environment.STAGING.serializedValue -> Environment.STAGING
                    else -> Environment.PRODUCTION
                }
            }
            internal set(value) {
                (prefsService.get() as PreferencesHolder).setEnvironment(value)
            }

        /**
         * Reading this can write preferences. When no decodable default user is stored, it builds
         * one whose externalId is "default-" followed by a random UUID and saves it through
         * saveDefaultUser.
         */
        private val defaultUserDetails: UserInput
            get() {
                val prefs = prefsService.get() as PreferencesHolder
                val format = prefs.json
                val serialized = prefs.preferences.getString("StorytellerPrefs.PREFS_KEY_DEFAULT_USER", "")
                val storedUser = if (serialized != null) {
                    try {
                        if (!serialized.isBlank()) format.decodeFromString<UserInput?>(serialized) else null
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    null
                }
                // Example: on a fresh install nothing is stored, so the first read creates and
                // saves a default-plus-UUID user. A second read decodes that saved value and
                // returns the same externalId instead of making another.
                return storedUser ?: UserInput(externalId = "default-${UUID.randomUUID()}").also {
                    (prefsService.get() as PreferencesHolder).saveDefaultUser(it)
                }
            }

        /**
         * Any initialization still waiting for the lifecycle is cancelled first. If initialize is
         * called repeatedly before STARTED, only the last call's key, user and callbacks take
         * effect.
         */
        fun initialize(
            apiKey: String,
            userInput: UserInput? = null,
            onSuccess: () -> Unit = {},
            onFailure: (Error) -> Unit = {},
        ) {
            val initializer = storytellerInitializer.get()
            // The order matters: the key and the user are stored before settings are requested.
            // The callbacks go through settingsLoaded and settingsNotLoaded, so isInitialized is
            // already updated when the caller's onSuccess or onFailure runs.
            val function: () -> Unit = {
                currentApiKey = apiKey
                setUser(userInput)
                loadSettings(
                    onSuccess = { settingsLoaded(onSuccess) },
                    onFailure = { settingsNotLoaded(onFailure, it) },
                )
            }
            val lifecycle = initializer.lifecycleOwner.lifecycle
            initializer.job?.cancel()
            // STARTED or RESUMED runs the work immediately on the calling thread. Any earlier
            // state defers it until the lifecycle owner reaches STARTED.
            val atLeast = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            initializer.logger.log("Starting Init ${lifecycle.currentState}", "StorytellerInitializer")
            if (atLeast) {
                initializer.logger.log("Activity already started - starting immediately", "StorytellerInitializer")
                function()
            } else {
                // Run the initialization once the lifecycle reaches STARTED
                initializer.logger.log("Not yet created - scheduling launch when started", "StorytellerInitializer")
                // The job is kept on the initializer so that the next initialize call can cancel
                // it before it runs.
                initializer.job = lifecycle.coroutineScope.launchWhenStarted {
                    function()
                }
            }
        }

        internal fun setUser(userInput: UserInput?) {
            // A null user, or one with a blank externalId, falls back to defaultUserDetails, which
            // may create and persist a random default user.
            val user = if (userInput == null || userInput.externalId.isBlank()) defaultUserDetails else userInput

            // If the id matches, then just update the serialized version of that ID
            if ((prefsService.get() as PreferencesHolder).currentUser()?.externalId == user.externalId) {
                (prefsService.get() as PreferencesHolder).setUser(user)
                // A matching externalId counts as the same person, so only the stored details are
                // refreshed. None of the per-user state cleared below is touched.
                return
            }

            (prefsService.get() as PreferencesHolder).clear()
            // From here on the user has changed. The previous user's preferences, profile
            // attributes and interaction session are discarded, and the interaction service is
            // reset, before the new user is recorded.
            userAttributesSharedPrefs.get().clear()
            (interactionService.get() as DefaultInteractionService).interactionSessionHolder.session =
                InteractionSession.EMPTY
            (interactionService.get() as DefaultInteractionService).reset()
            (prefsService.get() as PreferencesHolder).setEnabled(false)

            // Reset the cached status stores
            val clearStatusStores = clearStatusStoresUseCase.get()
            (clearStatusStores.prefs as PreferencesHolder).saveUserStatusStore(UserStatusStore.EMPTY)
            // The persisted UserStatusStore was replaced with EMPTY just above. The in-memory
            // read, answer, poll and like sets and the three status maps are emptied next, so no
            // status from the previous user remains in memory.
            val statusRepository = clearStatusStores.statusRepository as UserStatusRepositoryImpl
            // The four sets are cleared under the repository's monitor, so code that locks the
            // same object never sees some sets cleared and others not.
            synchronized(statusRepository) {
                statusRepository.readPageIds.clear()
                statusRepository.readAnswerIds.clear()
                statusRepository.pollAnswers.clear()
                statusRepository.likedClipIds.clear()
            }
            (clearStatusStores.storyStatusStore as StoryStatusStore).statuses.clear()
            (clearStatusStores.clipStatusStore as ClipStatusStore).statuses.clear()
            (clearStatusStores.viewedStatusStore as ViewedStatusStore).statuses.clear()

            // It sets the user after everything gets cleared
            (prefsService.get() as PreferencesHolder).setUser(user)
        }

        /**
         * Returns without waiting. The fetch starts in a coroutine on the SDK scope, and both
         * callbacks are handed straight to fetchSettings.
         */
        internal fun loadSettings(
            onSuccess: () -> Unit,
            onFailure: (Error) -> Unit,
        ) {
            storytellerScope.launch {
                settingsService.get().fetchSettings(onSuccess, onFailure)
            }
        }

        internal fun settingsLoaded(onSuccess: () -> Unit) {
            // isInitialized is set before the user activity sync is launched and before the
            // caller's callback runs, so onSuccess already sees the SDK as initialized.
            isInitialized = true
            // The sync is launched, not awaited, so onSuccess runs without waiting for it to
            // finish.
            saveRemoteUserActivityStore()
            onSuccess()
        }

        internal fun settingsNotLoaded(onFailure: (Error) -> Unit, error: Error) {
            // A failed fetch clears the flag even if an earlier initialize had succeeded.
            isInitialized = false
            onFailure(error)
        }

        private fun saveRemoteUserActivityStore() {
            storytellerScope.launch {
                saveUserActivityStatusUseCase.get().invoke()
            }
        }

        /**
         * Never calls onSuccess. It reports a LocalSettingsNotFoundError built with null,
         * synchronously, on the caller's thread.
         */
        internal fun loadLocalSettings(
            onSuccess: () -> Unit,
            onFailure: (Error) -> Unit,
        ) {
            onFailure(LocalSettingsNotFoundError(null))
        }

        /**
         * When theme is set, it is returned as is and builder is never called. Otherwise builder
         * runs first and name is then set to "default", so a name set in builder is overwritten.
         */
        internal fun globalUiThemeOrDefault(
            builder: (UiThemeBuilder) -> Unit = {},
        ): UiTheme = theme ?: UiThemeBuilder()
            .apply {
                builder(this)
                name = "default"
            }
            .build(ThemeType.LIGHT_AND_DARK)

        /**
         * matches needs the whole string to fit a pattern, not just a substring. A link counts if
         * it fits any one of the three.
         */
        fun isStorytellerDeepLink(deepLink: String): Boolean =
            deepLink.matches(DimensionUtils.storyRegex) ||
                deepLink.matches(DimensionUtils.collectionRegex) ||
                deepLink.matches(DimensionUtils.categoryRegex)

        /**
         * Open a given category.
         */
        fun openCategory(
            activity: Activity,
            category: String,
            storyId: String? = null,
            onError: (Error) -> Unit = {},
        ) {
            // The launcher's state and view model are shared and changed in place. Each call
            // overwrites the opened reason, theme, theme mode and categories left by the previous
            // open.
            singleStoryDataSource.get().run {
                stateLazy.value.openedReason = OpenedReason.DEEPLINK
                val uiTheme = currentTheme()
                val themeHolder = getViewModel.themeHolder
                themeHolder.uiTheme = uiTheme
                themeHolder.themeMode = StorytellerListViewStyle.AUTO

                getViewModel.apply {
                    // An empty string becomes an empty list, not a list holding one empty entry.
                    // Example: "news" gives ["news"], while "" gives [].
                    categories = category.takeIf { it.isNotEmpty() }?.let { listOf(it) }.orEmpty()
                    // enterStory is tried first with the data the view model already holds. Only
                    // when it returns false are stories loaded with refresh, and
                    // CategoryFallbackLoader receives the activity, story id and onError to finish
                    // the open.
                    if (!StorytellerDataSource.enterStory(
                            this,
                            activity,
                            scope = ClipLoadEmpty,
                            storyId = storyId,
                            unreadOnly = false,
                            playbackMode = PlaybackMode.SINGLE,
                            isInSearch = false,
                        )
                    ) {
                        StorytellerDataSource.loadStories(
                            this,
                            storyId = storyId,
                            refresh = true,
                            afterLoadDone =
                            CategoryFallbackLoader(
                                this,
                                activity,
                                storyId,
                                onError,
                            ),
                        )
                    }
                }
            }
        }

        fun openCollection(
            activity: Activity,
            configuration: StorytellerClipCollectionConfiguration,
            titleDrawable: Drawable? = null,
            onError: (Error) -> Unit = {},
        ) {
            // categoryId is passed as initialCategory; the other fields map by name to the
            // internal overload.
            openCollection(
                activity = activity,
                collectionId = configuration.collectionId,
                initialCategory = configuration.categoryId,
                clipId = configuration.clipId,
                titleDrawable = titleDrawable,
                onError = onError,
            )
        }

        internal fun openCollection(
            activity: Activity,
            collectionId: String,
            initialCategory: String? = null,
            clipId: String? = null,
            titleDrawable: Drawable? = null,
            onError: (Error) -> Unit = {},
        ) {
            // Ids are cut to eight characters only in the handle's label; the scope and the flow
            // get the full values. A null clipId appears as "null" in the label.
            val handle = ScopeHandle("openCollection ${collectionId.take(8)} clip ${clipId?.take(8)}")
            val scope = ClipCollectionScope(collectionId)
            // Assigning through the openCollectionJob setter cancels any collection open still in
            // progress before this one starts.
            openCollectionJob =
                storytellerClipsControllerManager.get().controllerOf(scope, handle)
                    .openClipFlow(
                        clipId,
                        isExternal = false,
                        allowFallbackToFirst = true,
                        titleDrawable = titleDrawable,
                        initialCategory = initialCategory,
                    )
                    .onEach { clipSideEffect: OpenPreparations ->
                        handleOpenProgress(clipSideEffect, activity, onError)
                    }
                    .onCompletion {
                        // onCompletion runs on normal completion, on failure and on cancellation
                        // by a newer open, so the controller taken for this handle is released in
                        // every case. unregisterDelegate = false is passed on release.
                        storytellerClipsControllerManager.get().releaseController(
                            scopeHandle = handle,
                            unregisterDelegate = false
                        )
                    }
                    .launchIn(storytellerScope)
        }

        /**
         * Called for each value the open flow emits, inside the collector on the SDK scope.
         * Emissions other than Prepared and Failed are dropped.
         */
        internal suspend fun handleOpenProgress(
            clipSideEffect: OpenPreparations,
            activity: Activity,
            onError: (Error) -> Unit,
        ) {
            // Other preparation steps are ignored here
            if (clipSideEffect is OpenPreparations.OpenClipPreparations.Prepared) {
                // The pager is opened with the scope, clip id and initial category carried by the
                // Prepared value, not with the arguments of the original open call.
                ClipPagerActivity.open(
                    activity,
                    clipSideEffect.scope,
                    clipSideEffect.clipId,
                    false,
                    initialCategory = clipSideEffect.initialCategory
                )
            } else if (clipSideEffect is OpenPreparations.OpenClipPreparations.Failed) {
                // The error callback is switched to the main dispatcher, running inline when
                // already there, so callers can touch UI from onError.
                withContext(Dispatchers.Main.immediate) {
                    onError(clipSideEffect.error)
                }
            }
        }

        /**
         * Same pipeline as openCollection, except the id is sent with isExternal = true and no
         * initial category. It shares openCollectionJob, so either kind of open cancels a pending
         * open of the other kind.
         */
        fun openCollectionByExternalId(
            activity: Activity,
            collectionId: String,
            externalId: String? = null,
            titleDrawable: Drawable? = null,
            onError: (Error) -> Unit = {},
        ) {
            val handle = ScopeHandle("openCollection ${collectionId.take(8)} clip ${externalId?.take(8)}")
            val scope = ClipCollectionScope(collectionId)
            openCollectionJob =
                storytellerClipsControllerManager.get().controllerOf(scope, handle)
                    .openClipFlow(
                        externalId,
                        isExternal = true,
                        allowFallbackToFirst = true,
                        titleDrawable = titleDrawable,
                    )
                    .onEach { clipSideEffect: OpenPreparations ->
                        handleOpenProgress(clipSideEffect, activity, onError)
                    }
                    .onCompletion {
                        storytellerClipsControllerManager.get().releaseController(
                            scopeHandle = handle,
                            unregisterDelegate = false
                        )
                    }
                    .launchIn(storytellerScope)
        }

        fun openDeepLink(
            activity: Activity,
            storytellerDeepLink: String,
            onError: (Error) -> Unit = {},
        ) {
            // Links matching none of the three patterns fail at once through onError, and nothing
            // is opened.
            if (!isStorytellerDeepLink(storytellerDeepLink)) {
                return onError(Error.InvalidDeepLinkError(storytellerDeepLink))
            }

            // Category links are checked first and collection links second. Anything else that
            // passed the first check is handled as a story link.
            if (storytellerDeepLink.matches(DimensionUtils.categoryRegex)) {
                // The last path segment names the category; a missing or blank last segment is
                // reported as an invalid link. Example: path segments [a, b, sports] open category
                // "sports".
                val category =
                    DimensionUtils.toUri(storytellerDeepLink)?.pathSegments?.lastOrNull()?.takeIf { it.isNotBlank() }
                        ?: return onError(Error.InvalidDeepLinkError(storytellerDeepLink))
                return openCategory(activity, category, onError = onError)
            }

            if (storytellerDeepLink.matches(DimensionUtils.collectionRegex)) {
                val collectionParams = if (isStorytellerDeepLink(storytellerDeepLink)) {
                    val uri = DimensionUtils.toUri(storytellerDeepLink)

                    // https links carry one more leading path segment, so the clip id is read one
                    // index later. Example: for segments [a, b, c], an https link gives clip id c,
                    // while another scheme gives b.
                    val pageBase = if (uri?.scheme == "https") 2 else 1

                    val collectionId = uri.getQueryParameter("collectionId")
                    val clipId = uri.pathSegments.getOrNull(pageBase)
                    val categoryId = uri.getQueryParameter("categoryId")

                    // A missing or blank collectionId query parameter makes the link invalid.
                    // clipId and categoryId may each be null.
                    if (collectionId.isNullOrBlank()) {
                        null
                    } else {
                        Triple(clipId, collectionId, categoryId)
                    }
                } else {
                    null
                }

                if (collectionParams == null) {
                    return onError(Error.InvalidDeepLinkError(storytellerDeepLink))
                }

                val (clipId, collectionId, categoryId) = collectionParams

                return openCollection(
                    activity = activity,
                    collectionId = collectionId,
                    initialCategory = categoryId,
                    clipId = clipId,
                    onError = onError,
                )
            }

            val (storyId, pageId) = if (!isStorytellerDeepLink(storytellerDeepLink)) {
                null to null
            } else {
                val uri = DimensionUtils.toUri(storytellerDeepLink)

                // Story links use the same https shift from a lower base. https reads the story at
                // index 1 and the page at index 2; other schemes read indexes 0 and 1.
                val pageBase = if (uri?.scheme == "https") 1 else 0

                val storyId = uri.pathSegments.getOrNull(pageBase)
                val pageId = uri.pathSegments.getOrNull(pageBase + 1)

                storyId to pageId
            }

            when {
                // A page id takes priority and opens that page by id alone. Otherwise the story id
                // is opened, and it may be null when the path is too short.
                pageId != null -> {
                    singleStoryDataSource.get().openById(
                        activity,
                        pageId,
                        onError
                    )
                }

                else -> singleStoryDataSource.get().openByDeepLink(
                    activity,
                    storyId,
                    onError
                )
            }
        }

        /**
         * Open a specific page.
         * This will play only the page specified and not the rest of the category.
         */
        fun openPage(
            activity: Activity,
            pageId: String? = null,
            onError: (Error) -> Unit = {},
        ) {
            // pageId may be null and is handed to openById unchanged.
            singleStoryDataSource.get().openById(
                activity,
                pageId,
                onError
            )
        }

        /**
         * Open search activity, only works if search is enabled in the settings.
         */
        fun openSearch(activity: Activity) {
            // Returns silently when search is off. It also returns when no settings are loaded,
            // because isSearchEnabled compares with true and a missing settings object gives
            // false.
            if (!isSearchEnabled) return

            SearchActivity.launch(
                activity,
                SearchFrom.INSTANCE_METHOD,
                SearchScope(SearchInput.DEFAULT)
            )
        }

        /**
         * Verify if search is enabled in the loaded settings.
         */
        val isSearchEnabled: Boolean
            get() = (settingsService.get() as DefaultSettingsHolder).get()?.enableSearch == true

        fun openStory(
            activity: Activity,
            storyId: String? = null,
            onError: (Error) -> Unit = {},
        ) {
            // This is the same call openDeepLink makes for a story link without a page id.
            singleStoryDataSource.get().openByDeepLink(
                activity,
                storyId,
                onError
            )
        }

        fun openStoryByExternalId(
            context: Activity,
            externalId: String? = null,
            onError: (Error) -> Unit = {},
        ) {
            // Like openCategory, this overwrites the shared launcher's opened reason and theme. It
            // then empties categories and calls loadStories without trying enterStory first or
            // passing refresh.
            singleStoryDataSource.get().run {
                stateLazy.value.openedReason = OpenedReason.DEEPLINK
                val uiTheme = currentTheme()
                val themeHolder = getViewModel.themeHolder
                themeHolder.uiTheme = uiTheme
                themeHolder.themeMode = StorytellerListViewStyle.AUTO

                getViewModel.apply {
                    categories = listOf()
                    // The external id travels in the storyId slot. DefaultPlaybackLauncher
                    // receives the view model, activity and onError to start playback once loading
                    // is done.
                    StorytellerDataSource.loadStories(
                        this,
                        storyId = externalId,
                        afterLoadDone = DefaultPlaybackLauncher(this, context, onError)
                    )
                }
            }
        }

        /**
         * Disables Storyteller event tracking while keeping personalization and user activity tracking enabled.
         */
        @Deprecated(
            message = "This function will be removed in version 11.0.0",
            replaceWith = ReplaceWith("setEventTrackingOptions(StorytellerEventTrackingOptions(true, false, true))"),
        )
        /**
         * Turns off only Storyteller tracking, and forces the other two flags to true, overriding
         * any earlier choice for them.
         */
        fun disableEventTracking() {
            eventTrackingOptions = StorytellerEventTrackingOptions(
                enablePersonalization = true,
                enableStorytellerTracking = false,
                enableUserActivityTracking = true
            )
        }

        /**
         * Re-enables all the user tracking for Storyteller SDK.
         */
        @Deprecated(
            message = "This function will be removed in version 11.0.0",
            replaceWith = ReplaceWith("setEventTrackingOptions(StorytellerEventTrackingOptions(true, true, true))"),
        )
        /**
         * Turns all three flags on, undoing any narrower eventTrackingOptions set earlier.
         */
        fun enableEventTracking() {
            eventTrackingOptions = StorytellerEventTrackingOptions(
                enablePersonalization = true,
                enableStorytellerTracking = true,
                enableUserActivityTracking = true
            )
        }
    }
}
