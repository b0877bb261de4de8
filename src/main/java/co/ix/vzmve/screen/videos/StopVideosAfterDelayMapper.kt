package co.ix.vzmve.screen.videos

import co.ix.vzmve.model.VideoChannel
import co.ix.vzmve.util.RxUtils
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * This is an RxJava Function implementation that stops the videos after a 5 seconds delay.
 *
 * @property currentVideosList - a list of {@link VideoChannel} - the VideoChannel object knows how to stop the video
 */
internal class StopVideosAfterDelayMapper(private val currentVideosList: List<VideoChannel>)
    : Function<Boolean, ObservableSource<out Boolean>> {
    override fun apply(replaysNotEmpty: Boolean): ObservableSource<out Boolean> {
        return RxUtils.createObservableWithTimer(5000L, false) {
            // Stops every channel in the list given at construction, not the presenter's current
            // list; the Boolean input is ignored.
            currentVideosList.forEach {
                it.stopVideo()
            }
        }
    }
}
