package com.vallavel.alliance.ui.activities.webview

import android.os.Bundle
import com.vallavel.alliance.constants.WEBVIEW_TYPE
import com.vallavel.alliance.ui.activities.base.SinglePaneToolbarActivity
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.fragments.webview.AllianceWebViewFragment
import com.vallavel.alliance.ui.fragments.webview.PartnerWebViewFragment

class ModalWebViewActivity : SinglePaneToolbarActivity() {

    /**
     * Only WEBVIEW_TYPE.ALLIANCE gives AllianceWebViewFragment. Any other value gives
     * PartnerWebViewFragment.
     */
    override fun onCreatePane(): AllianceFragment {
        intent?.extras?.let { args ->
            return if (args.containsKey("webview_type")) {
                if (args.getSerializable("webview_type") == WEBVIEW_TYPE.ALLIANCE) {
                    AllianceWebViewFragment.create(args)
                } else {
                    PartnerWebViewFragment.create(args)
                }
            } else {
                // Without a type key the extras are still forwarded to the partner fragment.
                PartnerWebViewFragment.create(args)
            }
        } ?: run {
            // With no extras at all, an empty Bundle is passed.
            return PartnerWebViewFragment.create(Bundle())
        }
    }

}
