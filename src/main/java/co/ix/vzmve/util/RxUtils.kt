package co.ix.vzmve.util

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**Several rx utils*/
internal object RxUtils {
    /**
     * Runs [action] and races it against a timer
     * @param intervalMillis action timeout
     * @param isCancelable if action can be canceled by timer, which means action is disposed when timer ends first
     * @param action function to run
     * @return Observable of Boolean, true boolean emitted if action completed before timer end, false otherwise
     * */
    fun createObservableWithTimer(
        intervalMillis: Long,
        isCancelable: Boolean,
        action: () -> Unit
    ): Observable<Boolean> {
        // Starts as an already-disposed placeholder, so the timer callback can call dispose() even
        // if it fires before the action subscription is assigned below.
        var actionDisposable: Disposable = Disposables.disposed()
        val actionSubject = PublishSubject.create<Boolean>()
        val isTimerEnded = AtomicBoolean(false)
        val timerDisposable = Single.timer(intervalMillis, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe(
                {
                    // Lets the action's success callback skip emitting after the timer has already
                    // emitted false and completed the subject.
                    if (isTimerEnded.compareAndSet(false, true)) {
                        if (isCancelable) {
                            actionDisposable.dispose()
                        }
                        actionSubject.onNext(false)
                        actionSubject.onComplete()
                    }
                },
                { actionSubject.onError(it) })
        // A non-cancelable action runs on its own new thread and is never disposed, so it keeps
        // running after the timer wins and its result is dropped.
        actionDisposable = Single.fromCallable { action() }
            .subscribeOn(if (isCancelable) Schedulers.computation() else Schedulers.newThread())
            .observeOn(Schedulers.computation())
            .subscribe({
                if (isTimerEnded.compareAndSet(false, true)) {
                    timerDisposable.dispose()
                    actionSubject.onNext(true)
                    actionSubject.onComplete()
                }
            }, {
                actionSubject.onError(it)
            })
        // All subscribers share one subject; values emitted before the first subscription are not
        // replayed.
        return actionSubject.publish().refCount()
    }
}
