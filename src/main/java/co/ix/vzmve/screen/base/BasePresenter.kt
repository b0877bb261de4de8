package co.ix.vzmve.screen.base

import android.os.Build
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the attached view and the subscriptions made for it, which are disposed when the view
 * detaches.
 */
abstract class BasePresenter<V> {

    var view: V? = null
        private set

    private val disposables = CompositeDisposable()

    open fun attachView(view: V) {
        this.view = view
    }

    open fun detachView(view: V) {
        if (this.view === view) {
            this.view = null
        }
        disposables.clear()
    }

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Multi-window (N and later) keeps a visible activity started but paused, so playback follows
     * start/stop there and resume/pause before.
     */
    protected fun isSupportedMultiWindow() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
