/*
 * Sets the quality label to the video's width and height in the resource format, or clears it when
 * dimensions are null.
 */
package co.ix.vzmve.screen.videos

import android.widget.TextView
import co.ix.vzmve.R
import com.brameren.pcast.Dimensions
import java.util.Locale

internal class VideoQualityLabelUpdate(
        private val view: TextView,
        private val videoDimensions: Dimensions?
) : Runnable {

    override fun run() {
        // Locale.US keeps the digits Western whatever the device language.
        view.text = videoDimensions?.run { String.format(Locale.US, view.resources.getString(R.string.video_quality_debug_format), width, height) }
    }
}
