package co.ix.vzmve.screen.videos

import co.ix.vzmve.model.ReplayState
import co.ix.vzmve.util.RxUtils
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * This is an RxJava Function implementation that stops the replay after a 5 seconds delay
 * unless the playback is already live.
 *
 * @property presenter - a reference to the presenter object
 */
internal class StopReplayAfterDelayMapper(private val presenter: BaseVideosFragmentPresenter)
    : Function<Unit, ObservableSource<out Boolean>> {
    override fun apply(replaysEmpty: Unit): ObservableSource<out Boolean> {
        // Unlike the other delay mappers, this passes true as the second timer argument.
        return RxUtils.createObservableWithTimer(5000L, true) {
            // The state is read when the timer fires, so switching to live during the delay skips
            // the stop.
            if (presenter.playbackState != ReplayState.LIVE) {
                presenter.replaysManager.stopReplay()
            }
        }
    }
}
