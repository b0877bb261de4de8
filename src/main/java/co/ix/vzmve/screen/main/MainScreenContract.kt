/*
 * Defines the main screen's view and presenter contract. The view shows the content, the header,
 * dialogs, toasts and retryable errors, asks for permissions and closes itself. The presenter
 * takes the taps, dialog dismissals, permission results and saved settings coming back from the
 * view. MainScreenModule binds MainScreenPresenter to the Presenter interface.
 */
package co.ix.vzmve.screen.main

import co.ix.vzmve.screen.base.LoadablePresenter
import co.ix.vzmve.screen.base.LoadableView
import co.ix.vzmve.screen.base.NavigablePresenter
import co.ix.vzmve.screen.base.NavigableView

interface MainScreenContract {

    interface View : NavigableView, LoadableView {

        fun showScreenContent()

        fun showCompetitorWifiDialog()

        fun showUnsupportedDeviceDialog()

        fun showLocationSpoofingDialog()

        fun hideLocationSpoofingDialog()

        fun showHeader(visible: Boolean)

        fun showToastMsg(msg: String)

        /**
         * onRetry is the action that goes with this error, so the view needs no reference to the
         * presenter.
         */
        fun showRetryErrorMsg(errorMsg: String, onRetry: () -> Unit)

        fun requestPermission(permissions: Array<out String>, requestCode: Int)

        fun close()
    }

    interface Presenter<out MvpView : View> : LoadablePresenter, NavigablePresenter {

        fun onTapClose()

        fun onTapUnsupportedDeviceDialogButton()

        fun onTapLocationSpoofingDialogButton()

        fun onDismissLocationSpoofingDialog()

        /**
         * Gets the outcome of requestPermission. requestCode matches the one sent, and
         * grantResults lines up index by index with permissions, as in Android's permission
         * callback.
         */
        fun onRequestPermissionsResult(
                requestCode: Int,
                permissions: Array<out String?>,
                grantResults: IntArray
        )

        fun onRequestUpdatedConfiguration()

        fun saveBackendUrl(url: String)
        
        fun saveGameKey(gameKey: String)

        fun saveProduct(product: String)
    }
}
