/*
 * Builds MenuTreeItem entries from Apollo menu item wrappers, accepting the Menu_item types of
 * both MenuFragment and NavigationFragment because both expose a MenuItemFragment. box unwraps to
 * that fragment, copies its fields with defaults for nulls, and converts any sub-menu list one
 * level deep through loadSubMenuItems. Sub-menu entries are built directly from Sub_menu_item
 * fields, so they never carry sub-menus of their own.
 */
package com.vallavel.alliance.data.models.configuration

import android.net.Uri
import com.vallavel.alliance.config.fragment.MenuFragment
import com.vallavel.alliance.config.fragment.MenuItemFragment
import com.vallavel.alliance.config.fragment.NavigationFragment
import kotlin.jvm.JvmStatic

class MenuTreeItem {

    /**
     * "-1" is also what box and loadSubMenuItems use when the fragment has no id.
     */
    var id: String = "-1"
    var deepLink: String = ""
    var displayName: String = ""
    var hasSubMenu: Boolean = false
    var isSubMenuItem: Boolean = false
    var position: Int = 0
    var iconIdentifier: String = ""
    var iconIsLarge: Boolean = false
    var subMenuItems: List<MenuTreeItem> = ArrayList()
    var imageIsAnimated: Boolean = false

    fun deepLinkUri(): Uri = Uri.parse(deepLink)

    companion object {
        /**
         * Box a single Menu Tree Item
         *
         * Call with a wrapper type containing a fragment field of the associated result type
         *
         *
         * @param pItem - Apollo type GraphQL rejects mixed type.  pItem dynamically cast to fragment of specified type.
         *
         * @see MenuFragment
         * @see NavigationFragment
         */
        @JvmStatic
        fun box(pItem: Any?): MenuTreeItem? {
            val f = getFragmentFromItem(pItem) ?: return null

            return MenuTreeItem().apply {

                id = f.id ?: "-1"
                deepLink = f.deep_link ?: ""
                displayName = f.label ?: ""
                iconIdentifier = f.icon_identifier ?: ""
                iconIsLarge = f.icon_is_large ?: false
                // A missing position becomes 100 rather than the field default of 0; for example,
                // incoming positions 1, null, 2 become 1, 100, 2.
                position = f.position ?: 100
                // The animated flag is derived from the icon name: an identifier containing
                // "animated" anywhere sets it true, and a null identifier gives false.
                imageIsAnimated = f.icon_identifier?.contains("animated") ?: false

                val tmpSubMenuItems = f.sub_menu_items

                // Only a non-null sub-menu list sets hasSubMenu, so an empty list still marks the
                // item as having a sub-menu, while a null one keeps the defaults.
                if (tmpSubMenuItems != null) {
                    this.hasSubMenu = true
                    this.subMenuItems = loadSubMenuItems(tmpSubMenuItems)
                }
            }
        }

        /**
         * Retrieves GraphQL fragment from mixed fragment type wrapper
         *
         * @param mItem - Apollo wrapped object.  MenuFragment.Menu_item or NavigationFragment.Menu_item
         *
         * @return MenuItemFragment
         *
         * @see MenuFragment.Menu_item
         * @see NavigationFragment.Menu_item
         */
        @JvmStatic
        private fun getFragmentFromItem(mItem: Any?): MenuItemFragment? {
            return when (mItem) {
                is MenuFragment.Menu_item       -> mItem.fragments.menuItemFragment
                is NavigationFragment.Menu_item -> mItem.fragments.menuItemFragment
                else                            -> null
            }
        }

        /**
         * Retrieves sub-menu GraphQL fragment from wrapper
         *
         * @param items - List of GraphQL wrapped objects containing MenuItemFragment as a field
         *
         * @return List of menu items
         *
         * @see MenuItemFragment
         */
        @JvmStatic
        private fun loadSubMenuItems(items: List<MenuItemFragment.Sub_menu_item?>): List<MenuTreeItem> {
            // Null entries are skipped; each remaining entry is flagged as a sub-menu item and
            // uses the same null defaults as box, but imageIsAnimated keeps its false default.
            return items.filterNotNull().map { f ->
                MenuTreeItem().apply {
                    id = f.id ?: "-1"
                    displayName = f.label ?: ""
                    deepLink = f.deep_link ?: ""
                    hasSubMenu = false
                    isSubMenuItem = true
                    position = f.position ?: 100
                    iconIdentifier = f.icon_identifier ?: ""
                    iconIsLarge = f.icon_is_large ?: false
                }
            }
        }
    }
}
