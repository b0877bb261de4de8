/*
 * Runs the side menu screen. Attaching a view locks the device to portrait and sets which menu
 * items are visible. Each item click updates the view's selector, then opens a screen or an AR
 * experience. AR entries stop any running replay, send an analytics event tagged with the game
 * key, and launch through HolomojiUtils. Sending logs collects them from the channel repository,
 * posts the result to uiHandler, uploads it on the IO scheduler, and then shares the returned link
 * or shows an error. View calls use safe calls, so they are skipped when no view is set.
 */
package co.ix.vzmve.menu

import android.content.Context
import android.os.Handler
import co.ix.vzmve.analytics.AnalyticsEventName
import co.ix.vzmve.analytics.FlurryAnalyticsManager
import co.ix.vzmve.orientation.OrientationManager
import co.ix.vzmve.repository.ChannelExpressRepository
import co.ix.vzmve.repository.DeviceDebugLogsRepository
import co.ix.vzmve.screen.base.BasePresenter
import co.ix.vzmve.screen.videos.bigplays.ReplaysManager
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.share.VzmveSharingProvider
import co.ix.vzmve.util.HolomojiUtils
import com.brasara.HolomojiSDK
import com.brasara.model.EntryIntent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

class MenuFragmentPresenter @Inject constructor(
    @Named(value = "activity") private val context: Context,
    private val userSettings: VmcUserSettings,
    private val analyticsManager: FlurryAnalyticsManager,
    private val holomojiAnalyticHandler: HolomojiSDK.IAnalyticsHandler,
    private val channelExpressRepository: ChannelExpressRepository,
    private val replaysManager: ReplaysManager,
    private val orientationManager: OrientationManager,
    internal val deviceDebugLogsRepository: DeviceDebugLogsRepository,
    internal val vzmveSharingProvider: VzmveSharingProvider,
    @Named(value = "activity") internal val uiHandler: Handler
) : BasePresenter<MenuFragmentContract.View>(), MenuFragmentContract.Presenter {

    override fun attachView(view: MenuFragmentContract.View) {
        super.attachView(view)
        // Orientation switching is locked first, then the screen is forced to portrait while the
        // menu is attached.
        orientationManager.disableSwitchingOrientation()
        orientationManager.switchToPortrait()

        view.showPortalItem(userSettings.isPortalEnabled)
        // The send-logs and long-replay items always start hidden here; only the send-logs flow
        // shows its item again.
        view.showSendLogsItem(isVisible = false)
        view.showLongReplayItem(isVisible = false)
    }

    override fun onMenuCloseClicked() {
        view?.closeMenu()
    }

    override fun onLiveMultiViewClicked(position: Int?) {
        view?.updateSelector(position)
        view?.openMultiViewScreen()
    }

    override fun onInsiderViewClicked(position: Int?) {
        view?.updateSelector(position)
        view?.openPortalScreen()
    }

    override fun onSelfieCamClicked(position: Int?) {
        view?.updateSelector(position)
        openArExperience(EntryIntent.SELFIE_CAM.value)
    }

    override fun onWinProbabilityClicked(position: Int?) {
        view?.updateSelector(position)
        openArExperience(EntryIntent.WIN_PROBABILITY.value)
    }

    override fun onHolomojiClicked(position: Int?) {
        view?.updateSelector(position)
        openArExperience(EntryIntent.HOLOMOJI.value)
    }

    override fun onSendLogsClicked(position: Int?) {
        // The item stays hidden during a send so it cannot be tapped twice; it is shown again
        // inside the posted callback.
        view?.showSendLogsItem(isVisible = false)

        view?.dismissDebugLogsErrorDialog()
        view?.showSendingDebugLogsDialog()

        // The collected logs are handed to uiHandler before any view or upload work, so everything
        // after this point runs on that handler's thread.
        channelExpressRepository.collectLogs { logs ->
            uiHandler.post {
                // If logs is null, the short-circuit skips the upload and the empty-logs error is
                // shown. Otherwise the upload is subscribed. RxJava's subscribe returns a
                // Disposable, so the comparison is false and the error branch is skipped.
                if (logs == null || deviceDebugLogsRepository.sendDeviceDebugLogs(logs)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            {
                                // On success the progress dialog closes first. A response with a
                                // null url is reported as an error rather than shared.
                                view?.dismissSendingDebugLogsDialog()

                                val url = it.url
                                if (url != null) {
                                    Timber.d("Logs file url: $url")
                                    vzmveSharingProvider.shareLink(url)
                                } else {
                                    view?.showDebugLogsErrorDialog("incorrect response from logging server")
                                }

                            },
                            {
                                // Any upload failure closes the progress dialog and shows the
                                // throwable's message, which may be null.
                                view?.dismissSendingDebugLogsDialog()
                                view?.showDebugLogsErrorDialog(it.message)
                            }
                        ) == null
                ) {
                    // the next case is not possible but we must process it
                    view?.showDebugLogsErrorDialog("empty logs")
                }
                // This runs as soon as the upload is subscribed or rejected, not when it
                // completes, so the item can reappear while the sending dialog is still up.
                view?.showSendLogsItem(isVisible = true)
            }
        }
    }

    /**
     * Reads the long-replay flag straight from VmcUserSettings; the setter below writes it back
     * there.
     */
    override fun isReplayDurationLong(): Boolean {
        return userSettings.isReplayDurationLong
    }

    override fun setIsReplayDurationLong(isSelected: Boolean) {
        userSettings.saveIsReplayDurationLong(isSelected)
    }

    /**
     * Every AR launch stops replay playback first, then sends analytics, then launches.
     */
    private fun openArExperience(entryIntentId: Int) {
        replaysManager.stopReplay()
        // Maps the entry id to an event name. HOLOMOJI and any unrecognised id both map to
        // TOP_PLAYS; for example, EntryIntent.HOLOMOJI.value gives TOP_PLAYS.
        val eventName = when (entryIntentId) {
            EntryIntent.SELFIE_CAM.value -> AnalyticsEventName.SELFIE_CAM
            EntryIntent.WIN_PROBABILITY.value -> AnalyticsEventName.WIN_PROBABILITY
            EntryIntent.HOLOMOJI.value -> AnalyticsEventName.TOP_PLAYS
            else -> AnalyticsEventName.TOP_PLAYS
        }
        analyticsManager.sendEvent(eventName, userSettings.gameKey)

        HolomojiUtils.launchAR(
            context,
            userSettings,
            entryIntentId,
            holomojiAnalyticHandler
        )
    }
}
