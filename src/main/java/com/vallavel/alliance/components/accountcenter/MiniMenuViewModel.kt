/*
 * Supplies the account-center mini menu. Items are read once, at construction, from the
 * top_bar_links navigation of the account_center_config component. They are exposed through
 * LiveData and getItemList, and a click posts the item's deep link to onClickDeepLink. A rounded
 * background drawable is also built, colored from the current persona's menu component.
 */
package com.vallavel.alliance.components.accountcenter

import android.graphics.drawable.Drawable

import androidx.lifecycle.MutableLiveData

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.data.viewmodel.ConfigViewModel
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ColorProvider

import top.defaults.drawabletoolbox.DrawableBuilder

class MiniMenuViewModel : ConfigViewModel() {
    val menuItems = MutableLiveData<List<MenuTreeItem>>()

    val component = AppPersonaProvider.appStoreRelease.component("account_center_config")

    /**
     * Built once when the view model is created, so the color is whatever the persona held at that
     * moment.
     */
    var backgroundShape: Drawable = DrawableBuilder()
        .rectangle()
        .cornerRadius(32)
        .solidColor(
            ColorProvider.getSafeComponentColor(
                CoreModule.appContext,
                AppPersonaProvider.currentPersona.component("persona_menu"),
                "account_center_highlight_color",
                R.color.account_center_menu_item_background
            )
        )
        .build()

    init {
        // If the component, its navigation or its menu is missing, menuItems is never set and
        // getItemList returns an empty list.
        component?.navigation("top_bar_links")?.menu?.let {
            menuItems.value = it
        }
    }

    /**
     * Config text carries a literal backslash followed by n. For example, My\nAccount written that
     * way becomes My and Account on two lines.
     */
    fun getDisplayName(item: MenuTreeItem) =
        if (item.displayName.contains("\\n")) {
            item.displayName.replace("\\n", "\n")
        } else {
            item.displayName
        }

    override fun handleItemClick(item: Any) {
        // Assumes every clicked item is a MenuTreeItem. postValue lets this be called from any
        // thread.
        onClickDeepLink.postValue((item as MenuTreeItem).deepLinkUri())
    }

    override fun getItemList(): List<MenuTreeItem> = menuItems.value ?: emptyList()
}
