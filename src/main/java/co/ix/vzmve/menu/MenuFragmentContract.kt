/*
 * Menu-specific contract types that add nothing to the base contract.
 */
package co.ix.vzmve.menu

interface MenuFragmentContract {
    interface Presenter : BaseMenuFragmentContract.BasePresenter

    interface View : BaseMenuFragmentContract.BaseView
}
