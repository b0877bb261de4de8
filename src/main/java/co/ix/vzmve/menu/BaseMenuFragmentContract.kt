/*
 * Declares the menu's presenter and view contract. The presenter receives clicks with the clicked
 * item's position, which may be null, and reads or stores the replay-duration flag. The view
 * handles closing, selector highlighting, navigation to multi-view or portal, item visibility and
 * the send-logs progress and error dialogs.
 */
package co.ix.vzmve.menu

interface BaseMenuFragmentContract {

    interface BasePresenter {

        fun onMenuCloseClicked()

        fun onSelfieCamClicked(position: Int?)

        fun onWinProbabilityClicked(position: Int?)

        fun onLiveMultiViewClicked(position: Int?)

        fun onHolomojiClicked(position: Int?)

        fun onInsiderViewClicked(position: Int?)

        fun onSendLogsClicked(position: Int?)

        fun isReplayDurationLong(): Boolean

        fun setIsReplayDurationLong(isSelected: Boolean)

    }

    interface BaseView {

        fun closeMenu()

        fun updateSelector(position: Int?)

        fun openMultiViewScreen()

        fun openPortalScreen()

        fun showPortalItem(isVisible: Boolean)

        fun showLongReplayItem(isVisible: Boolean)

        fun showSendLogsItem(isVisible: Boolean)

        fun showSendingDebugLogsDialog()

        /**
         * errorMsg defaults to null; the base presenter passes either a fixed text or a
         * throwable's message, which may itself be null.
         */
        fun showDebugLogsErrorDialog(errorMsg: String? = null)

        fun dismissSendingDebugLogsDialog()

        fun dismissDebugLogsErrorDialog()

    }

}
