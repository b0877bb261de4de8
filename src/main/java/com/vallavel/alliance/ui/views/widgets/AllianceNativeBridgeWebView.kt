/*
 * WebView that coordinates with the pager of its containing fragment. A touch down calls
 * setPagerEnabled(false), and an over-scroll calls setPagerEnabled(true). The fragment must be
 * registered through setContainingFragment; until it is, both calls are skipped.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.vallavel.alliance.ui.fragments.webview.BaseWebviewFragment
import com.vallavel.alliance.ui.fragments.webview.FragmentWebView
import no.nrk.nativebridge.NativeBridgeWebView

class AllianceNativeBridgeWebView(context: Context, attrs: AttributeSet) : NativeBridgeWebView(context, attrs), FragmentWebView {

    var mContainingFragment: BaseWebviewFragment? = null

    override fun setContainingFragment(baseWebViewFragment: BaseWebviewFragment?) {
        mContainingFragment = baseWebViewFragment
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        mContainingFragment?.setPagerEnabled(true)
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        if(event.action == MotionEvent.ACTION_DOWN) {
            mContainingFragment?.setPagerEnabled(false)
        }
        // Always returns true, so every touch event is consumed here whatever super returned.
        return true
    }
}
