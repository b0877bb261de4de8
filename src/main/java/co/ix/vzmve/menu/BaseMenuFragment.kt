/*
 * Shows the menu panel over the main screen and routes each tap either to the presenter or to the
 * parent MainScreenFragment. bindViews collects the six menu items in a fixed order. That order
 * gives the positions passed to the presenter's click handlers, and updateSelector reads the same
 * positions back. Navigation goes through the parent main screen. Two dialog references are kept
 * so the presenter can later dismiss the sending and error dialogs.
 */
package co.ix.vzmve.menu

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import co.ix.vzmve.R
import co.ix.vzmve.extension.showAlertDialog
import co.ix.vzmve.screen.base.BaseFragment
import co.ix.vzmve.screen.main.MainScreenFragment

/**
 * The menu over the main screen: its items, the selected one, and the send-logs dialogs.
 */
abstract class BaseMenuFragment : BaseFragment<MenuFragmentContract.Presenter>(), MenuFragmentContract.View {

    /**
     * Positions are list indices: live multiview 0, insider view 1, selfie cam 2, win probability
     * 3, holomoji 4, send logs 5. Hiding an item keeps its index.
     */
    var menuItemViews: List<View?> = emptyList()
        private set

    private var sendingLogsDialog: AlertDialog? = null
    private var logsErrorDialog: AlertDialog? = null

    override val contentLayout: Int get() = R.layout.fragment_menu

    /**
     * This is null when the menu is not a child of MainScreenFragment, and then closeMenu and the
     * open calls do nothing.
     */
    private val mainScreen: MainScreenFragment? get() = parentFragment as? MainScreenFragment

    override fun bindViews() {
        val root = contentLayoutRootView
        val liveMultiview = root.findViewById<View>(R.id.menu_live_multiview)
        val insiderView = root.findViewById<View>(R.id.menu_insider_view)
        val selfieCam = root.findViewById<View>(R.id.menu_selfie_cam)
        val winProbability = root.findViewById<View>(R.id.menu_win_probability)
        val holomoji = root.findViewById<View>(R.id.menu_holomoji)
        val sendLogs = root.findViewById<View>(R.id.menu_send_logs)
        menuItemViews = listOf(liveMultiview, insiderView, selfieCam, winProbability, holomoji, sendLogs)

        liveMultiview.setOnClickListener(MenuLiveMultiviewClickListener(liveMultiview, this))
        insiderView.setOnClickListener(MenuInsiderViewClickListener(insiderView, this))
        sendLogs.setOnClickListener(MenuSendLogsClickListener(sendLogs, this))
        // Passes the item's list position, 2 here, so the presenter can later hand it back to
        // updateSelector.
        selfieCam.setOnClickListener { presenter?.onSelfieCamClicked(menuItemViews.indexOf(selfieCam)) }
        winProbability.setOnClickListener { presenter?.onWinProbabilityClicked(menuItemViews.indexOf(winProbability)) }
        holomoji.setOnClickListener { presenter?.onHolomojiClicked(menuItemViews.indexOf(holomoji)) }
        root.findViewById<View>(R.id.menu_close).setOnClickListener { presenter?.onMenuCloseClicked() }
        root.findViewById<CompoundButton>(R.id.menu_long_replay).apply {
            // The checked state is set before the listener is attached, so restoring it does not
            // write the setting back. With no presenter the switch starts unchecked.
            isChecked = presenter?.isReplayDurationLong() ?: false
            setOnCheckedChangeListener { _, isChecked -> presenter?.setIsReplayDurationLong(isChecked) }
        }
    }

    override fun closeMenu() {
        mainScreen?.closeMenu()
    }

    override fun updateSelector(position: Int?) {
        // Only the item whose index equals position is selected. For example, position 3 selects
        // win probability, and null deselects every item.
        menuItemViews.forEachIndexed { index, item -> item?.isSelected = index == position }
    }

    override fun openMultiViewScreen() {
        // MainScreenFragment replaces its content and removes this menu in the same call.
        mainScreen?.showVideos()
    }

    override fun openPortalScreen() {
        mainScreen?.showPortal()
    }

    override fun showPortalItem(isVisible: Boolean) {
        contentLayoutRootView.findViewById<View>(R.id.menu_insider_view).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showLongReplayItem(isVisible: Boolean) {
        contentLayoutRootView.findViewById<View>(R.id.menu_long_replay).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showSendLogsItem(isVisible: Boolean) {
        contentLayoutRootView.findViewById<View>(R.id.menu_send_logs).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showSendingDebugLogsDialog() {
        sendingLogsDialog = requireContext().showAlertDialog(getString(R.string.vzmve_sending_debug_logs), getString(R.string.vzmve_ok), autoDismissEnabled = true)
    }

    override fun showDebugLogsErrorDialog(errorMsg: String?) {
        // A null message is formatted as an empty string.
        logsErrorDialog = requireContext().showAlertDialog(
            getString(R.string.vzmve_debug_logs_error, errorMsg ?: ""), getString(R.string.vzmve_ok), autoDismissEnabled = true
        )
    }

    override fun dismissSendingDebugLogsDialog() {
        sendingLogsDialog?.dismiss()
        // Cleared so that a second dismiss call does nothing.
        sendingLogsDialog = null
    }

    override fun dismissDebugLogsErrorDialog() {
        logsErrorDialog?.dismiss()
        logsErrorDialog = null
    }
}
