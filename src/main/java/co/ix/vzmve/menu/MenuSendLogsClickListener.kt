/*
 * Forwards send-logs clicks to the fragment's presenter with the button's menuItemViews index;
 * nothing happens if the presenter is null.
 */
package co.ix.vzmve.menu

import android.view.View

internal class MenuSendLogsClickListener(
    private val menuSendLogsBtn: View?,
    private val fragment: BaseMenuFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.presenter?.onSendLogsClicked((fragment.menuItemViews.indexOf(menuSendLogsBtn)))
    }
}
