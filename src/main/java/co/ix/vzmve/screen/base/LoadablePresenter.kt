package co.ix.vzmve.screen.base

/**
 * A presenter whose view shows a loading state.
 */
interface LoadablePresenter
