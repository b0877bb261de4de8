package co.ix.vzmve.screen.videos

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * This object is an RxJava Consumer implementation that logs the errors of the tooltip
 * display timer.
 */
internal object TooltipDisplayErrorHandler : Consumer<Throwable> {
    /**
     * The parameter is nullable; errors are only logged, never rethrown or retried.
     */
    override fun accept(throwable: Throwable?) {
        Timber.e(throwable)
    }
}
