/*
 * Picks the single fragment for a drawer-based screen from the launching intent's extras. A
 * webview_type equal to WEBVIEW_TYPE.ALLIANCE gives AllianceWebViewFragment, and any other or
 * missing type gives PartnerWebViewFragment with the same extras. No extras at all gives
 * PartnerWebViewFragment with an empty Bundle.
 */
package com.vallavel.alliance.ui.activities.webview

import android.os.Bundle
import com.vallavel.alliance.constants.WEBVIEW_TYPE
import com.vallavel.alliance.ui.activities.base.SinglePaneDrawerActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.fragments.webview.AllianceWebViewFragment
import com.vallavel.alliance.ui.fragments.webview.PartnerWebViewFragment

class DrawerWebViewActivity : SinglePaneDrawerActivity() {

    override fun onCreatePane(): AllianceFragment {
        intent?.extras?.let { args ->
            return if (args.containsKey("webview_type")) {
                if (args.getSerializable("webview_type") == WEBVIEW_TYPE.ALLIANCE) {
                    AllianceWebViewFragment.create(args)
                } else {
                    PartnerWebViewFragment.create(args)
                }
            } else {
                PartnerWebViewFragment.create(args)
            }
        } ?: run {
            return PartnerWebViewFragment.create(Bundle())
        }
    }

}
