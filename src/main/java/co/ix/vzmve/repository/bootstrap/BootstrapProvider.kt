/*
 * Caches one bootstrap load in a SingleSubject so that repeated getBootstrap calls share one
 * request and replay its result. A new request starts only when no load is running and no value is
 * cached. After a failure, the errored subject is replaced by a fresh one on the next call, which
 * retries. resetBootstrap cancels any running load and clears the cache. Both public methods
 * synchronize on the instance.
 */
package co.ix.vzmve.repository.bootstrap

import co.ix.vzmve.model.bootstrap.Bootstrap
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import timber.log.Timber

class BootstrapProvider(
    private val bootstrapRepository: BootstrapRepository
) {

    private var bootstrapLoadingSingle = SingleSubject.create<Bootstrap>()
    private var bootstrapLoadingDisposable = Disposables.disposed()

    /**
     * Get bootstrap.
     */
    @Synchronized
    fun getBootstrap(gameKey: String, product: String, platform: String): Single<Bootstrap> {
        // A cached value is returned for any arguments, even when gameKey, product or platform
        // differ from those of the call that loaded it.
        if (bootstrapLoadingDisposable.isDisposed &&
            !isBootstrapLoaded()
        ) {
            if (bootstrapLoadingSingle.hasThrowable()) {
                bootstrapLoadingSingle = SingleSubject.create()
            }
            bootstrapLoadingDisposable = bootstrapRepository.bootstrap(gameKey, product, platform)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { bootstrap ->
                        bootstrapLoadingSingle.onSuccess(bootstrap)
                    },
                    { error ->
                        Timber.e(error, "Can't load bootstrap.")
                        bootstrapLoadingSingle.onError(error)
                    }
                )
        }
        return bootstrapLoadingSingle
    }

    /**
     * Check is bootstrap loaded or not.
     *
     * @return is bootstrap loaded
     */
    private fun isBootstrapLoaded(): Boolean {
        return bootstrapLoadingSingle.hasValue()
    }

    /**
     * Reset bootstrap cache.
    */
    @Synchronized
    fun resetBootstrap() {
        // Makes the disposable report disposed and replaces the subject, so the next getBootstrap
        // call starts a new request.
        bootstrapLoadingDisposable.dispose()
        bootstrapLoadingSingle = SingleSubject.create()
    }
}
