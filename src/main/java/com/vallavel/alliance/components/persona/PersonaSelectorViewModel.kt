/*
 * Builds the item list for a persona selector and turns taps on those items into deep links. At
 * construction, if the release configuration has a "favorite_persona_selector" component, the list
 * is the favorite persona, then the left-rail personas, then a chooser entry, published when the
 * favorite callback runs; otherwise it holds only the left-rail personas. getItemList reads the
 * latest LiveData value. handleItemClick moves the selected flag between items and posts to the
 * inherited onClickDeepLink, with allowClicks gating taps.
 */
package com.vallavel.alliance.components.persona

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.viewmodel.ConfigViewModel
import com.vallavel.alliance.sys.providers.UriProvider

import java.util.LinkedList

import top.defaults.drawabletoolbox.DrawableBuilder

class PersonaSelectorViewModel : ConfigViewModel() {

    /**
     * Mixed list of PersonaItem rows; in the favorite branch it stays null until the callback
     * fires, so getItemList returns an empty list in the meantime.
     */
    val livePersonaItems = MutableLiveData<List<Any>>()
    /**
     * At most one item is flagged selected through handleItemClick, because the previous holder is
     * unflagged before being replaced.
     */
    var selectedPersona: PersonaItem? = null
    /**
     * Checked first in handleItemClick; while false, every tap is ignored.
     */
    var allowClicks: Boolean = true

    /**
     * Visual properties for all items/sub-components in this ViewModel
     */
    var hasMultiplePersonas: Boolean = AppPersonaProvider.appStoreRelease.personas.size > 1
    /**
     * Built once per ViewModel instance: a white rectangle with corner radius 8.
     */
    val personaBackground: Drawable = DrawableBuilder()
        .rectangle()
        .cornerRadius(8)
        .solidColor(Color.WHITE)
        .build()

    init {
        // Create a data list based upon the properties obtained from the configuration
        val component = AppPersonaProvider.appStoreRelease.component("favorite_persona_selector")
        if (component != null) {
            AppPersonaProvider.getFavoritePersona { favorite ->
                val dataList = mutableListOf<Any>(PersonaItem(favorite))
                // Left-rail personas keep their configured order between the favorite at the head
                // and the chooser at the tail.
                dataList.addAll(getPersonaItemsFromPersonaList(AppPersonaProvider.appStoreRelease.getLeftRailPersonas()))
                dataList.add(PersonaItem()) // Add the chooser item
                livePersonaItems.value = dataList
            }
        } else {
            val dataList = mutableListOf<Any>()
            dataList.addAll(getPersonaItemsFromPersonaList(AppPersonaProvider.appStoreRelease.getLeftRailPersonas()))
            livePersonaItems.value = dataList
        }
    }

    /**
     * Turn a list of Persona into a list of PersonaItems
     */
    private fun getPersonaItemsFromPersonaList(persona: Collection<Persona>?): List<PersonaItem> {
        // A null collection yields an empty list, so callers can addAll without a null check.
        return persona?.map { PersonaItem(it) } ?: LinkedList()
    }

    override fun getItemList(): List<Any> {
        return livePersonaItems.value ?: listOf()
    }

    /**
     * Cache the selected item in this ViewModel's derived data list, and handle
     * the default behavior for click-to-deeplink in the parent
     *
     * @param item A tapped item from the derived data list
     */
    override fun handleItemClick(item: Any) {
        // Taps on non-PersonaItem entries, or any tap while allowClicks is false, end here with no
        // state change.
        if (item !is PersonaItem || !allowClicks) return

        // Further clicks stay allowed only if the already-selected item was tapped again
        allowClicks = selectedPersona?.lookupKey == item.lookupKey

        if (item.isChooser()) {
            // The chooser posts a fixed "chooser" Uri, keeps clicks enabled and leaves
            // selectedPersona unchanged.
            onClickDeepLink.value = Uri.parse("chooser")
            allowClicks = true
        } else {
            // Cache the selected item for the "On" state, and handle behavior when
            // an item in this view model's data list is tapped
            selectedPersona?.setIsSelected(false)
            selectedPersona = item
            item.let {
                it.setIsSelected(true)
                // An item without a deep link is still selected, but nothing is posted.
                it.deepLink?.let { deepLink ->
                    onClickDeepLink.value = UriProvider.parseUri(deepLink)
                }
            }
        }
    }
}
