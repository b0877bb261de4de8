/*
 * Shows the notification inbox in a single-pane toolbar screen titled with the localized "inbox"
 * string. It marks every notification read each time the screen stops.
 */
package com.vallavel.alliance.sdks.rover.ui

import com.vallavel.alliance.components.actionbar.ActionbarViewModel
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment

class NotificationCenterActivity: SinglePaneToolbarActivity() {

    override fun onCreatePane(): AllianceFragment {
        setupToolbarState(ActionbarViewModel.ToolbarState.TITLE)
        setupToolbarTitle(LanguageProvider.getString("inbox"))

        return NotificationCenterFragment.create()
    }

    override fun onStop() {
        super.onStop()

        // This runs on every stop, backgrounding included, and is skipped when no notification
        // provider exists.
        ProviderManager.getNotificationProvider()?.markAllNotificationsAsRead()
    }
}
