/*
 * Receives each loading state its presenter sets, including again on attach.
 */
package co.ix.vzmve.screen.base

interface LoadableView {

    fun setViewState(state: LoadingViewState)
}
