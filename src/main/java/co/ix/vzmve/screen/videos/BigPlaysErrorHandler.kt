/*
 * Logs any RxJava error passed to it through Timber at error level.
 */
package co.ix.vzmve.screen.videos

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object BigPlaysErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
    }
}
