/*
 * Converts an Apollo ComponentFragment.Navigation wrapper into a Navigation holding an id, a type
 * string and its top-level menu items. box unwraps the wrapper to a NavigationFragment, copies id
 * and type, and passes the fragment's menu items through ConversionUtil.boxList. It keeps only the
 * MenuTreeItem results, following the same pattern Menu uses for MenuFragment.
 */
package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.config.fragment.ComponentFragment
import com.vallavel.alliance.config.fragment.NavigationFragment
import com.vallavel.alliance.data.util.ConversionUtil
import kotlin.jvm.JvmStatic

class Navigation {

    var id: String? = null
    var navigationType: String = ""
    var menu: List<MenuTreeItem> = ArrayList()

    companion object {

        /**
         * Box a single Navigation item
         *
         * @param pItem - Apollo type rejects mixed type.  pItem dynamically cast to fragment of specified type.
         *
         * @see ComponentFragment.Navigation
         */
        @JvmStatic
        fun box(pItem: Any?): Navigation? {
            // Null or any other type returns null instead of an empty Navigation.
            val f = getFragmentFromItem(pItem) ?: return null

            return Navigation().apply {
                // Unlike type, the id is copied as is and may stay null.
                id = f.id
                navigationType = f.type ?: ""
                menu = getMenuItems(f.menu_items.orEmpty().filterNotNull())
            }
        }

        /**
         * Box Menu_item arrays from wrapped Apollo types
         *
         * @param menuItems list of GraphQL wrapper objects containing Menu_item fragments
         *
         * @return list of menu items
         *
         * @see NavigationFragment
         */
        @JvmStatic
        private fun getMenuItems(menuItems: List<NavigationFragment.Menu_item>): List<MenuTreeItem> {
            // Results of boxList that are not MenuTreeItem are discarded by filterIsInstance.
            return ConversionUtil.boxList(menuItems).filterIsInstance<MenuTreeItem>()
        }

        /**
         * Retrieves GraphQL fragment from mixed fragment type wrapper
         *
         * @param mItem - Apollo wrapped object.  ComponentFragment.Navigation
         *
         * @return NavigationFragment
         *
         * @see ComponentFragment.Navigation
         */
        @JvmStatic
        private fun getFragmentFromItem(mItem: Any?): NavigationFragment? {
            // Only the Navigation wrapper is recognised; every other input, including null, maps
            // to null.
            return when (mItem) {
                is ComponentFragment.Navigation -> mItem.fragments.navigationFragment
                else                                     -> null
            }
        }
    }
}
