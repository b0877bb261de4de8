/*
 * A concrete menu screen whose behaviour all comes from BaseMenuFragment.
 */
package co.ix.vzmve.menu

class MenuFragment : BaseMenuFragment(), MenuFragmentContract.View
