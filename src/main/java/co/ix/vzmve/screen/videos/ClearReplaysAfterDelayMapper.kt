package co.ix.vzmve.screen.videos

import co.ix.vzmve.util.RxUtils
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * This is an RxJava Function implementation that clears the replays after a 5 seconds delay.
 *
 * @property presenter - a reference to the presenter object
 */
internal class ClearReplaysAfterDelayMapper(private val presenter: BaseVideosFragmentPresenter)
    : Function<Unit, ObservableSource<out Boolean>> {
    override fun apply(replaysNotEmpty: Unit): ObservableSource<out Boolean> {
        // The Unit input carries no data; the replays manager is cleared only when the 5000 ms
        // timer fires.
        return RxUtils.createObservableWithTimer(5000L, false) {
            presenter.replaysManager.clear()
        }
    }
}
