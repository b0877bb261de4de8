/*
 * Turns the header's close tap into presenter.onTapClose.
 */
package co.ix.vzmve.screen.videos

internal class TapCloseAction(private val presenter: VideosFragmentContract.Presenter) : Function0<Unit> {

    override fun invoke() {
        presenter.onTapClose()
    }
}
