package co.ix.vzmve.screen.base

/**
 * What a loadable screen shows: its content, a loader (in or out of the stadium) or an error.
 */
enum class LoadingViewState {
    NORMAL,
    INSTADIUM_LOADING,
    OUTOFSTADIUM_LOADING,
    ERROR
}
