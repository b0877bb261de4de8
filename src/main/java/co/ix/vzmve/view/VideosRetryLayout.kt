/*
 * A retry panel with setters for its message text and its retry tap handler. It inflates nothing
 * itself, so both ids must already exist among its child views, for example from XML.
 */
package co.ix.vzmve.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import co.ix.vzmve.R

class VideosRetryLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    fun setErrorMsg(errorMsg: String) {
        findViewById<TextView>(R.id.retrying_message).text = errorMsg
    }

    fun setOnRetryClickListener(onRetry: () -> Unit) {
        findViewById<TextView>(R.id.retrying_button_retry).setOnClickListener {
            onRetry()
        }
    }
}
