package co.ix.vzmve.screen.base

/**
 * Keeps the last loading state set, which a view gets again when it attaches.
 */
abstract class BaseLoadablePresenter<V : LoadableView> : BasePresenter<V>(), LoadablePresenter {

    private var lastViewState: LoadingViewState = LoadingViewState.NORMAL

    override fun attachView(view: V) {
        super.attachView(view)
        view.setViewState(lastViewState)
    }

    protected fun setViewState(state: LoadingViewState) {
        lastViewState = state
        view?.setViewState(state)
    }
}
