/*
 * Menu item view that shows a drawable chosen by resource name, loaded through Fresco so animated
 * images play, and opens a deep link when tapped. setIdentifier and setDeepLink can be called in
 * any order, because the click listener reads mDeepLink only when the tap happens. Every
 * constructor inflates the layout. Only the constructors given an AttributeSet also pass it to
 * initBaseAttributes.
 */
package com.vallavel.alliance.ui.views.menu

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.util.PackageUtils
import com.vallavel.alliance.ui.views.initBaseAttributes
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import timber.log.Timber

class LargeAnimatedMenuItem : FrameLayout {

    /**
     * Filled by initView from the inflated layout, and null only if the layout has no view with
     * that ID.
     */
    private var mMenuImage: SimpleDraweeView? = null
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
        inflate(context, R.layout.vw_toolbar_animated_image, this)
        mMenuImage = findViewById(R.id.toolbar_sponsor_image)
        // A null or empty link makes a tap do nothing. Any other string is parsed as a URI and
        // sent as an ACTION_VIEW intent, and a missing handler is only logged.
        setOnClickListener {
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
        // getIdentifier returns 0 when no drawable has that name, so unknown names skip loading
        // and leave the current image in place.
        var resID: Int = context.resources.getIdentifier(identifier, "drawable", context.packageName)
        if (resID > 0) {
            // Load the drawable through Fresco so animated images play automatically
            val uri: Uri = Uri.Builder()
                    .scheme("res")
                    .path(resID.toString())
                    .build()

            // The res URI carries the numeric resource ID, so Fresco loads the same drawable
            // ImageView would, but auto-plays it if it is animated.
            val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build()
            mMenuImage?.controller = controller
        }
    }

    fun setDeepLink(link: String?) {
        mDeepLink = link
    }
}
