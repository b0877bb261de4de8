package co.ix.vzmve.screen.base

interface NavigablePresenter {

    /**
     * Called by the host activity when it is finishing.
     */
    fun onCloseActivity() {
    }
}
