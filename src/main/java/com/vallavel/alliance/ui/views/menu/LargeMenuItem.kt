/*
 * Static form of the menu item: it shows a drawable picked by resource name in a plain ImageView
 * and opens a deep link as an ACTION_VIEW intent when tapped. setIdentifier and setDeepLink can be
 * called in any order after construction, because the click listener reads the stored link at tap
 * time.
 */
package com.vallavel.alliance.ui.views.menu

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.ui.views.initBaseAttributes
import timber.log.Timber

class LargeMenuItem : FrameLayout {

    private var mMenuImage: ImageView? = null
    private var mDeepLink: String? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBaseAttributes(this, attrs)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBaseAttributes(this, attrs)
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.vw_toolbar_sponsor, this)
        // The cast throws if the view with this ID is not an ImageView, so the layout must keep
        // that type.
        mMenuImage = findViewById<View>(R.id.toolbar_sponsor_image) as ImageView
        setOnClickListener {
            // A null or empty link makes a tap do nothing.
            if (mDeepLink != null && mDeepLink!!.isNotEmpty()) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mDeepLink))
                    PackageUtils.safeLaunchIntent(context, intent)
                } catch (e: ActivityNotFoundException) {
                    Timber.i("Activity not found that can handle this deeplink")
                }
            }
        }
    }

    fun setIdentifier(identifier: String?) {
        // A result of 0 means no drawable has that name, in which case the current image is left
        // unchanged.
        var resID: Int = context.resources.getIdentifier(identifier, "drawable", context.packageName)
        if (resID > 0 && mMenuImage != null) {
            mMenuImage?.setImageResource(resID)
        }
    }

    fun setDeepLink(link: String?) {
        mDeepLink = link
    }
}
