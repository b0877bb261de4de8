/*
 * Holds the state and navigation events for an AR moments experience and its selfie-camera (UGC)
 * flow in one AndroidViewModel. initialize must run first: it fixes the game, product, entry
 * intent and starting arState, picks an anchor detection mode, builds the first ArConfiguration
 * and starts observing mode and detection-state changes. fetchExperience then downloads moments
 * through AssetManagerService and posts progress, state and the chosen active moment into
 * LiveData. The event handlers chain into each other (permission, then load AR or UGC start, then
 * explainer or capture, then preview), read and switch arState, send analytics and emit fragments
 * through transitionToFragment for the UI to show.
 */
package com.brasara

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.ar.core.Anchor
import com.brasara.ar.ArConfiguration
import com.brasara.ar.ConfigurationType
import com.brasara.ar.nodes.Jumbotron
import com.brasara.fragments.ArUgcStandaloneFragment
import com.brasara.fragments.InStadiumPrimerFragment
import com.brasara.fragments.PermissionsDeniedFragment
import com.brasara.fragments.PermissionsExplainerFragment
import com.brasara.fragments.UgcExplainerFragment
import com.brasara.fragments.UgcFragment
import com.brasara.fragments.UgcPreviewFragment
import com.brasara.model.ARMoment
import com.brasara.model.AnalyticsEvent
import com.brasara.model.BigPlayMoment
import com.brasara.model.EntryIntent
import com.brasara.model.LinkModule
import com.brasara.model.LinkName
import com.brasara.model.LinkType
import com.brasara.model.PageDetail
import com.brasara.model.ProductName
import com.brasara.model.SiteSubSelection
import com.brasara.model.getLinkNameFromSelectedMoment
import com.brasara.model.getLinkNameFromSharedMoment
import com.brasara.services.AssetManagerService
import com.brasara.states.AnchorDetectionState
import com.brasara.states.ArState
import com.brasara.states.AssetsManagerState
import com.brasara.states.PermissionState
import com.brasara.states.PromptState
import com.brasara.utils.AnchorDetectionMode
import com.brasara.utils.EnhancedMutableLiveData
import com.brasara.utils.EventLiveData
import com.brasara.utils.EventLiveDataUnit

class HolomojiVM(application: Application) : AndroidViewModel(application) {
    companion object {
        private val TAG = HolomojiVM::class.java.name
    }

    /**
     * Set to true only at the end of the first initialize call; later calls see it and do nothing.
     */
    var initialized: Boolean = false; private set

    var globalAnchor: Anchor? = null
    /**
     * This and the other private-setter fields below are written only inside initialize
     * (useHomeTeam only by onUgcStart), so they keep their defaults until then.
     */
    var inStadium: Boolean = false; private set
    var isClubApp: Boolean = false; private set
    var onUserExitCallback: (() ->  Unit)? = null; private set
    /**
     * Released and cleared by cleanUgc, which also returns arState to MOMENTS.
     */
    var ugc: Jumbotron? = null

    var stagingUrl: String = "https://api.staging.assets.example"
    var prodUrl: String = "https://api.assets.example"

    var gameKey: String = ""; private set
    var productName: ProductName = ProductName(""); private set
    var useStaging: Boolean = true; private set
    /**
     * Holds either an EntryIntent value or, in fetchExperience's fallback branch, a play id
     * compared against BigPlayMoment play ids.
     */
    var entryIntent: Int = EntryIntent.HOLOMOJI.value; private set
    var useHomeTeam: Boolean = true; private set
    /**
     * Left publicly settable, unlike the other configuration fields, so the explainer step can be
     * switched after initialize; onUgcStart reads it each time it runs.
     */
    var showExplainer: Boolean = true

    /**
     * Drives which branch most handlers take; changing it alone does not rebuild
     * arConfigurationMLD, which only happens in initialize or when the anchor mode changes.
     */
    var arState: ArState = ArState.MOMENTS
    var promptState: PromptState = PromptState.NOT_SHOWN

    var currentScalePercentage = 100
    val updateZoomIndicator = EventLiveData<Int>()

    val toggleZoomIndicator = EventLiveData<Boolean>().apply { setValue(false) }
    val enableGestures = EventLiveDataUnit()
    val onRestoreAR = EventLiveDataUnit()
    val onLoadAR = EventLiveDataUnit()
    val onExitAR = EventLiveDataUnit()
    /**
     * The block reads properties declared further down (activeArMomentMLD, onUgcCapture,
     * transitionToFragment); that works because it runs on trigger, after construction has
     * initialized them.
     */
    val onUgcStart = EventLiveDataUnit {
        // In MOMENTS and UGC the active moment is treated as a BigPlayMoment, and the home side is
        // chosen when its team id equals the game's home team; that path also logs the selfie-cam
        // button.
        useHomeTeam = when (arState) {
            ArState.MOMENTS, ArState.UGC -> {
                (activeArMomentMLD.value as BigPlayMoment).let { m ->
                    (m.data.team.teamId == m.game.homeTeam).also {
                        HolomojiSDK.get(getApplication()).analyticsHandler?.sendEvent(
                            LinkModule.ACTIONS.value,
                            LinkType.BUTTON.value,
                            LinkName.SELFIE_CAM.value
                        )
                    }
                }
            }
            ArState.STANDALONE_UGC -> {
                if (isClubApp) {
                    // For club apps the last downloaded moment's home team id is split on "-" and
                    // its last segment compared with the product's short team id; for example
                    // "a-XYZ" matches only when teamShortId() is "XYZ". Non-club apps always use
                    // the home team.
                    momentsMLD.value!!.last().game.let {
                        it.homeTeam.split("-").last() == productName.teamShortId()
                    }
                } else {
                    true
                }
            }
        }

        // Go straight to the camera when the explainer is disabled.
        if (showExplainer) {
            transitionToFragment.setValue(UgcExplainerFragment())
        } else {
            onUgcCapture.trigger()
        }
    }
    val onUgcCapture = EventLiveDataUnit {
        HolomojiSDK.get(getApplication()).analyticsHandler?.setPageState(SiteSubSelection.JUMBOTRON_FILTER.value, PageDetail.CAMERA.value)
        transitionToFragment.setValue(UgcFragment())
    }
    val onUgcPreview = EventLiveDataUnit {
        HolomojiSDK.get(getApplication()).analyticsHandler?.setPageState(SiteSubSelection.JUMBOTRON_FILTER.value, PageDetail.UGC_PREVIEW.value)
        transitionToFragment.setValue(UgcPreviewFragment())
    }
    val onUgcCancel = EventLiveDataUnit {
        AssetManagerService.getInstance(getApplication()).onUgcCanceled()
    }
    val onInStadiumSelected = EventLiveDataUnit {
        transitionToFragment.setValue(InStadiumPrimerFragment())
    }
    val onPutInMySpace = EventLiveDataUnit {
        when (arState) {
            ArState.MOMENTS, ArState.UGC -> {
                // A null active moment only skips the analytics event; the state switch below
                // still happens.
                activeArMomentMLD.value?.let { momentSelected ->
                    HolomojiSDK.get(getApplication()).analyticsHandler?.sendEvent(
                        LinkModule.ACTIONS.value,
                        LinkType.BUTTON.value,
                        "${LinkName.PUT_IN_MY_SPACE_ID.value} ${momentSelected.carouselId + 1}"
                    )
                }

                // Set before onRestoreAR fires so that observers of the restore event already see
                // the UGC state.
                arState = ArState.UGC
                onRestoreAR.trigger()
            }
            ArState.STANDALONE_UGC -> {
                HolomojiSDK.get(getApplication()).analyticsHandler?.sendEvent(
                    LinkModule.ACTIONS.value,
                    LinkType.BUTTON.value,
                    LinkName.PUT_IN_MY_SPACE_STANDALONE.value
                )

                transitionToFragment.setValue(ArUgcStandaloneFragment())
            }
        }
    }
    /**
     * Setting the mode here notifies modeObserver, which rebuilds the AR configuration before the
     * next step is triggered: true selects WORLD_TRACKING, false selects FIELD_PLANE.
     */
    val onStadiumPrimerFinished = EventLiveData<Boolean> { worldTracking ->
        if (worldTracking) {
            anchorDetectionModeMLD.value = AnchorDetectionMode.WORLD_TRACKING
        } else {
            anchorDetectionModeMLD.value = AnchorDetectionMode.FIELD_PLANE
        }

        when (arState) {
            ArState.MOMENTS, ArState.UGC -> onLoadAR.trigger()
            ArState.STANDALONE_UGC -> onUgcStart.trigger()
        }
    }
    val onPermissionEvent = EventLiveData<PermissionState> {
        when (it) {
            PermissionState.REQUEST -> {
                HolomojiSDK.get(getApplication()).analyticsHandler?.setPageState(SiteSubSelection.HOLOMOJI_FILTERS.value, PageDetail.SETTINGS.value)
                transitionToFragment.setValue(PermissionsExplainerFragment())
            }
            PermissionState.GRANTED -> {
                HolomojiSDK.get(getApplication()).analyticsHandler?.sendEvent(
                    LinkModule.ACTIONS.value,
                    LinkType.SETTINGS.value,
                    LinkName.ALLOW.value
                )

                // Granted permission resumes whichever flow the caller entered with: the selfie
                // camera for SELFIE_CAM, AR loading for every other entry intent.
                if (entryIntent == EntryIntent.SELFIE_CAM.value) {
                    onUgcStart.trigger()
                } else {
                    onLoadAR.trigger()
                }
            }
            PermissionState.DENIED -> {
                HolomojiSDK.get(getApplication()).analyticsHandler?.sendEvent(
                    LinkModule.ACTIONS.value,
                    LinkType.SETTINGS.value,
                    LinkName.DENY.value
                )

                transitionToFragment.setValue(PermissionsDeniedFragment())
            }
            // With no callback passed to initialize, cancelling does nothing.
            PermissionState.CANCEL -> onUserExitCallback?.invoke()
        }
    }
    /**
     * Single navigation channel: every handler above shows a screen by setting a fragment here
     * rather than touching the UI directly.
     */
    val transitionToFragment = EventLiveData<Fragment>()

    fun emitAnalyticsEvent(event: AnalyticsEvent) {
        when (event) {
            is AnalyticsEvent.OnMomentSelected -> {
                Log.d(TAG, "[ANALYTICS: EVENT] selected playId: ${event.moment.id}")

                (HolomojiSDK.get(getApplication()).analyticsHandler)
                    ?.sendEvent(
                        LinkModule.ACTIONS.value,
                        LinkType.BUTTON.value,
                        getLinkNameFromSelectedMoment(event.moment, arState)
                    )
            }

            is AnalyticsEvent.OnUgcExplainer -> {
                HolomojiSDK.get(getApplication()).analyticsHandler?.setPageState(SiteSubSelection.JUMBOTRON_FILTER.value, PageDetail.EXPLAINER.value)
            }

            is AnalyticsEvent.OnCapturePhoto -> {
                // This and the next two capture or share branches expect activeArMomentMLD to hold
                // a moment, since the link name is built from it together with the current
                // arState.
                val moment = activeArMomentMLD.value
                HolomojiSDK.get(getApplication()).analyticsHandler?.sendEvent(
                    LinkModule.ACTIONS.value,
                    LinkType.PHOTO.value,
                    getLinkNameFromSelectedMoment(moment!!, arState)
                )
            }

            is AnalyticsEvent.OnCaptureVideo -> {
                val moment = activeArMomentMLD.value
                HolomojiSDK.get(getApplication()).analyticsHandler?.sendEvent(
                    LinkModule.ACTIONS.value,
                    LinkType.VIDEO.value,
                    getLinkNameFromSelectedMoment(moment!!, arState)
                )
            }

            is AnalyticsEvent.OnShareMediaDone -> {
                HolomojiSDK.get(getApplication()).analyticsHandler?.sendEvent(
                    LinkModule.SOCIAL_SHARE.value,
                    LinkType.BUTTON.value,
                    LinkName.DONE.value
                )
            }

            is AnalyticsEvent.OnShareMediaShared -> {
                val moment = activeArMomentMLD.value
                HolomojiSDK.get(getApplication()).analyticsHandler?.sendEvent(
                    LinkModule.SOCIAL_SHARE.value,
                    LinkType.ANDROID.value,
                    getLinkNameFromSharedMoment(moment!!, arState)
                )
            }

            else -> {
                // NO-OP
            }
        }
    }

    /**
     * Every change of anchor detection mode recomputes the AR configuration; registered with
     * observeForever in initialize and removed in onCleared.
     */
    private val modeObserver = Observer<AnchorDetectionMode> {
        initializeArConfiguration()
    }
    /**
     * Maps detection progress to page-state analytics: SEARCHING reports the scan-field page,
     * ANCHOR_SET reports the moments page under the filter matching arState, and other states
     * report nothing.
     */
    private val stateObserver = Observer<AnchorDetectionState> {
        when (it) {
            AnchorDetectionState.SEARCHING -> {
                HolomojiSDK.get(getApplication()).analyticsHandler?.setPageState(SiteSubSelection.HOLOMOJI_FILTERS.value, PageDetail.SCAN_FIELD.value)
            }
            AnchorDetectionState.ANCHOR_SET -> {
                when (arState) {
                    ArState.MOMENTS -> HolomojiSDK.get(getApplication()).analyticsHandler?.setPageState(SiteSubSelection.HOLOMOJI_FILTERS.value, PageDetail.GAME_MOMENTS.value)
                    ArState.UGC, ArState.STANDALONE_UGC -> HolomojiSDK.get(getApplication()).analyticsHandler?.setPageState(SiteSubSelection.JUMBOTRON_FILTER.value, PageDetail.GAME_MOMENTS.value)
                }
            }
            else -> {
                // NO-OP
            }
        }
    }

    val loadingMessageMLD          = MutableLiveData<String>().apply { value = "Loading global assets..." }
    val numAssetsDownloadedMLD     = MutableLiveData<Int>().apply { value = 0 }
    /**
     * Starts at 1 while the downloaded count starts at 0, so before the first progress report the
     * UI reads 0 of 1.
     */
    val numAssetsTotalMLD          = MutableLiveData<Int>().apply { value = 1 }
    /**
     * Chosen by fetchExperience from the downloaded list; several handlers read it for team and
     * analytics data.
     */
    val activeArMomentMLD          = MutableLiveData<ARMoment?>()
    val momentsMLD                 = MutableLiveData<ArrayList<ARMoment>>().apply { value = arrayListOf() }
    val assetsManagerStateMLD      = EnhancedMutableLiveData(AssetsManagerState.UNINITIALIZED)
    val anchorDetectionStateMLD    = EnhancedMutableLiveData(AnchorDetectionState.NOT_STARTED)
    val anchorDetectionModeMLD     = EnhancedMutableLiveData(AnchorDetectionMode.PLANE)
    val arConfigurationMLD         = EnhancedMutableLiveData(ArConfiguration(ConfigurationType.HOME))

    fun fetchExperience(applicationContext: Context) {
        Log.d(TAG, "Start asset downloading...")

        // The two endpoints differ only in base URL; both carry the game key and the product's
        // short team id.
        val assetsApiEndpoint = when (useStaging) {
            true -> "$stagingUrl/ix/games/$gameKey/ar-moments/android?productName=${productName.teamShortId()}"
            false -> "$prodUrl/ix/games/$gameKey/ar-moments/android?productName=${productName.teamShortId()}"
        }
        Log.d(TAG, "API endpoint: $assetsApiEndpoint")

        // postValue is used here and in the listeners because it can be called from any thread,
        // and the download callbacks and whenComplete are not guaranteed to run on the main
        // thread.
        loadingMessageMLD.postValue("Loading...")
        AssetManagerService.getInstance(applicationContext).fetchExperience(
            url = assetsApiEndpoint,
            stateListener = { state -> assetsManagerStateMLD.postValue(state) },
            onProgressListener = { total, successfulDownloads ->
                numAssetsDownloadedMLD.postValue(successfulDownloads)
                numAssetsTotalMLD.postValue(total)
            },
            entryIntent = entryIntent
        ).whenComplete { experience, error ->
            if (error != null) {
                Log.e(TAG, "Error while fetching experience: $error")
                assetsManagerStateMLD.postValue(AssetsManagerState.ERROR)
            }
            // Checked separately from the error, so a non-null experience is still published even
            // when an error was also reported.
            if (experience != null) {
                momentsMLD.postValue(experience.arMoments)
                when (entryIntent) {
                    // HOLOMOJI starts on the first moment and WIN_PROBABILITY on the last; any
                    // other intent is matched as a play id.
                    EntryIntent.HOLOMOJI.value  -> activeArMomentMLD.postValue(experience.arMoments[0])
                    EntryIntent.WIN_PROBABILITY.value -> activeArMomentMLD.postValue(experience.arMoments.last())
                    else -> {
                        // For example, entryIntent 42 selects the first BigPlayMoment whose playId
                        // parses to 42; if none matches, the first moment is used.
                        val selected = experience.arMoments.filter { it is BigPlayMoment && it.data.play.playId.toInt() == entryIntent }
                        if (selected.isNotEmpty())
                            activeArMomentMLD.postValue(selected[0])
                        else
                            activeArMomentMLD.postValue(experience.arMoments[0])
                    }
                }
            }
        }
    }

    /**
     * Returns from any UGC flow to plain moments: frees the Jumbotron's media, drops the reference
     * and reports the moments page.
     */
    fun cleanUgc() {
        this.ugc?.releaseMedias()
        this.ugc = null

        arState = ArState.MOMENTS
        HolomojiSDK.get(getApplication()).analyticsHandler?.setPageState(SiteSubSelection.HOLOMOJI_FILTERS.value, PageDetail.GAME_MOMENTS.value)
    }

    fun cancelDownload(applicationContext: Context) {
        Log.e(TAG, "Cancel download!")
        // Network threads are stopped before CANCELED is posted, so observers are told only after
        // the download work has been told to stop.
        AssetManagerService.getInstance(applicationContext).killNetworkThreads()
        assetsManagerStateMLD.postValue(AssetsManagerState.CANCELED)
    }

    /**
     * Only the first call takes effect; later calls are ignored.
     */
    fun initialize(
        gameKey: String,
        productName: ProductName,
        inStadium: Boolean,
        useStaging: Boolean,
        entryIntent: Int,
        showExplainer: Boolean = true,
        callback: (() -> Unit)?
    ) {
        if (!initialized) {
            this.gameKey = gameKey
            this.productName = productName
            this.inStadium = inStadium
            this.useStaging = useStaging
            this.entryIntent = entryIntent
            this.showExplainer = showExplainer
            this.onUserExitCallback = callback
            // Club status decides, in onUgcStart's standalone branch, whether the home team is
            // compared or simply assumed.
            this.isClubApp = productName.isValidClub()
            // arState is fixed here, before the configuration is built below, because
            // initializeArConfiguration picks the UGC or non-UGC type from it.
            this.arState = if (entryIntent == EntryIntent.SELFIE_CAM.value) ArState.STANDALONE_UGC else ArState.MOMENTS

            // Initialize anchor TYPE
            anchorDetectionModeMLD.value = when (inStadium) {
                // In-stadium sessions use world tracking; all others start with plane detection.
                true -> AnchorDetectionMode.WORLD_TRACKING
                false -> when (inStadium) {
                    true -> AnchorDetectionMode.PLANE
                    false -> AnchorDetectionMode.PLANE
                }
            }

            // Finalize initialization
            initializeArConfiguration()
            // Observers are attached only after the first configuration is built explicitly, and
            // initialized is set last so a repeated call is rejected only once setup has finished.
            anchorDetectionModeMLD.observeForever(modeObserver)
            anchorDetectionStateMLD.observeForever(stateObserver)
            initialized = true
        } else {
            Log.w(TAG, "Someone tried to initialize the ViewModel again")
        }
    }

    private fun initializeArConfiguration() {
        // Maps the anchor mode to a configuration family and arState picks its UGC variant; for
        // example WORLD_TRACKING with STANDALONE_UGC gives UGC_WORLD, while PLANE with MOMENTS
        // gives HOME.
        val nextConfigType: ConfigurationType = when (anchorDetectionModeMLD.value) {
            AnchorDetectionMode.FIELD -> {
                when (arState) {
                    ArState.STANDALONE_UGC -> ConfigurationType.UGC_STADIUM
                    else -> ConfigurationType.STADIUM
                }
            }
            AnchorDetectionMode.FIELD_PLANE, AnchorDetectionMode.PLANE -> {
                when (arState) {
                    ArState.STANDALONE_UGC -> ConfigurationType.UGC_HOME
                    else -> ConfigurationType.HOME
                }
            }
            // Image-target anchoring shares the home configurations with the plane modes.
            AnchorDetectionMode.TARGET_IMAGE -> {
                when (arState) {
                    ArState.STANDALONE_UGC -> ConfigurationType.UGC_HOME
                    else -> ConfigurationType.HOME
                }
            }
            AnchorDetectionMode.WORLD_TRACKING -> {
                when (arState) {
                    ArState.STANDALONE_UGC -> ConfigurationType.UGC_WORLD
                    else -> ConfigurationType.WORLD
                }
            }
        }

        // A new ArConfiguration is posted on each call even when the type is unchanged.
        arConfigurationMLD.value = ArConfiguration(nextConfigType)
    }

    override fun onCleared() {
        super.onCleared()
        // Observers added with observeForever are not tied to a lifecycle, so they are removed
        // explicitly when the ViewModel is cleared.
        anchorDetectionModeMLD.removeObserver(modeObserver)
        anchorDetectionStateMLD.removeObserver(stateObserver)
    }
}
