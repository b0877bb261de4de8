/*
 * Turns the header's menu tap into presenter.onTapMenu.
 */
package co.ix.vzmve.screen.videos

internal class TapMenuAction(private val presenter: VideosFragmentContract.Presenter) : Function0<Unit> {

    override fun invoke() {
        presenter.onTapMenu()
    }
}
