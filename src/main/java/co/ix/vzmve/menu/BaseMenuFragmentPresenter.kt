/*
 * Holds the menu presenter logic shared by menu screens. On attach it fixes the orientation to
 * portrait, shows the portal item per user settings and hides send-logs. Selector clicks update
 * the highlight before opening a screen. Send-logs hides its item, shows a progress dialog,
 * collects logs through a callback, posts back to uiHandler, uploads on the io scheduler and
 * shares the returned URL on the main thread.
 */
package co.ix.vzmve.menu

import android.os.Handler
import co.ix.vzmve.orientation.OrientationManager
import co.ix.vzmve.repository.ChannelExpressRepository
import co.ix.vzmve.repository.DeviceDebugLogsRepository
import co.ix.vzmve.screen.base.BasePresenter
import co.ix.vzmve.settings.VmcUserSettings
import co.ix.vzmve.share.VzmveSharingProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

abstract class BaseMenuFragmentPresenter<T : BaseMenuFragmentContract.BaseView>(
    private val userSettings: VmcUserSettings,
    private val channelExpressRepository: ChannelExpressRepository,
    private val orientationManager: OrientationManager,
    internal val deviceDebugLogsRepository: DeviceDebugLogsRepository,
    internal val vzmveSharingProvider: VzmveSharingProvider,
    internal val uiHandler: Handler
) : BasePresenter<T>(),
    BaseMenuFragmentContract.BasePresenter {

    override fun attachView(view: T) {
        super.attachView(view)

        orientationManager.disableSwitchingOrientation()
        orientationManager.switchToPortrait()

        view.showPortalItem(userSettings.isPortalEnabled)
        // Send-logs always starts hidden on attach; this class re-shows it only after a send
        // attempt ends.
        view.showSendLogsItem(false)

    }

    override fun onMenuCloseClicked() {
        view?.closeMenu()
    }

    override fun onLiveMultiViewClicked(position: Int?) {
        // The position is passed through unchanged, so the selector reflects whatever index the
        // click listener found.
        view?.updateSelector(position)
        view?.openMultiViewScreen()
    }

    override fun onInsiderViewClicked(position: Int?) {
        view?.updateSelector(position)
        view?.openPortalScreen()
    }

    override fun onSendLogsClicked(position: Int?) {

        // Hiding the item first keeps it from being tapped again while a send is in progress.
        view?.showSendLogsItem(false)
        view?.dismissDebugLogsErrorDialog()
        view?.showSendingDebugLogsDialog()

        // The callback result is posted to uiHandler before any view call or upload starts.
        channelExpressRepository.collectLogs { logs ->

            uiHandler.post {
                // Null logs skip the upload and go to the "empty logs" branch.
                logs?.let {

                    deviceDebugLogsRepository.sendDeviceDebugLogs(it)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ uploadLogsFileResponse ->

                            view?.dismissSendingDebugLogsDialog()
                            view?.showSendLogsItem(true)

                            // A successful response with no url is reported as an error rather
                            // than shared.
                            uploadLogsFileResponse.url?.let { logsFileUrl ->
                                Timber.d("Logs file url: $logsFileUrl")
                                vzmveSharingProvider.shareLink(logsFileUrl)
                            } ?: run {
                                view?.showDebugLogsErrorDialog("incorrect response from logging server")
                            }

                        }, { error ->

                            view?.dismissSendingDebugLogsDialog()
                            view?.showSendLogsItem(true)

                            // The view gets the throwable's message, so the dialog text may be
                            // null.
                            view?.showDebugLogsErrorDialog(error.message)

                        })

                } ?: run {
                    view?.showDebugLogsErrorDialog("empty logs")
                    // Re-shown once the send attempt has ended, here and after the upload finishes.
                    view?.showSendLogsItem(true)
                }
            }

        }

    }

    /**
     * Read from and written to userSettings, with nothing cached in the presenter.
     */
    override fun isReplayDurationLong() = userSettings.isReplayDurationLong

    override fun setIsReplayDurationLong(isSelected: Boolean) {
        userSettings.saveIsReplayDurationLong(isSelected)
    }


}
