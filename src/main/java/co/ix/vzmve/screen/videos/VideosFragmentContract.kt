/*
 * Ties the videos screen's View and Presenter to the base contract types and adds no members.
 */
package co.ix.vzmve.screen.videos

interface VideosFragmentContract {

    interface View : BaseVideosFragmentContract.BaseView

    interface Presenter : BaseVideosFragmentContract.BasePresenter<View>

}
