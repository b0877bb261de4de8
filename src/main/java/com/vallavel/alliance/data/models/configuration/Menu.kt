/*
 * Converts an Apollo PersonaQuery.GetSinglePersonaMenu result into a Menu with an id and a list of
 * MenuTreeItem entries. box unwraps the result to its MenuFragment, copies the id, then hands the
 * fragment's menu items to ConversionUtil.boxList and keeps only the results that are MenuTreeItem
 * instances.
 */
package com.vallavel.alliance.data.models.configuration

import com.vallavel.alliance.config.PersonaQuery
import com.vallavel.alliance.config.fragment.MenuFragment
import com.vallavel.alliance.data.util.ConversionUtil
import kotlin.jvm.JvmStatic

class Menu {

    var id: String = ""
    var menuItems: List<MenuTreeItem> = ArrayList()

    companion object {

        /**
         * Box a single Menu Item
         *
         * @param pItem - Apollo type PersonaQuery rejects mixed type.  pItem dynamically cast to fragment of specified type.
         *
         * @see PersonaQuery.GetSinglePersonaMenu
         */
        @JvmStatic
        fun box(pItem: Any?): Menu? {
            // Any input other than GetSinglePersonaMenu, including null, yields null rather than
            // an empty Menu.
            val f = getFragmentFromItem(pItem) ?: return null

            return Menu().apply {
                // A missing id becomes the empty string, which matches the field's default.
                id = f.id ?: ""
                menuItems = getMenuItems(f.menu_items.orEmpty().filterNotNull())
            }
        }

        /**
         * Retrieves GraphQL fragment from mixed fragment type wrapper
         *
         * @param mItem - Apollo wrapped object.  PersonaQuery.GetSinglePersonaMenu
         *
         * @return MenuFragment
         *
         * @see PersonaQuery.GetSinglePersonaMenu
         */
        @JvmStatic
        private fun getFragmentFromItem(mItem: Any?): MenuFragment? {
            return when (mItem) {
                is PersonaQuery.GetSinglePersonaMenu -> mItem.fragments.menuFragment
                else                                 -> null
            }
        }

        /**
         * Box Menu_item arrays from wrapped Apollo types
         *
         * @param menuItems list of GraphQL wrapper objects containing Menu_item fragments
         *
         * @return list of menu items
         *
         * @see MenuFragment
         */
        @JvmStatic
        private fun getMenuItems(menuItems: List<MenuFragment.Menu_item>): List<MenuTreeItem> {
            // filterIsInstance drops whatever boxList returns that is not a MenuTreeItem, so the
            // list holds only MenuTreeItem values.
            return ConversionUtil.boxList(menuItems).filterIsInstance<MenuTreeItem>()
        }

    }
}
