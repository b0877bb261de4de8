/*
 * Turns response objects into app model objects. It reads each object's __typename field by
 * reflection and passes the object to the box function of the matching model class. Connection
 * types go to the same model as their element type, for example modelgameconnection goes to
 * Game.box. Unknown or unreadable types are logged and dropped, so callers receive only objects
 * that were converted.
 */
package com.vallavel.alliance.data.util

import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Configuration
import com.vallavel.alliance.data.models.configuration.Menu
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.data.models.configuration.Navigation
import com.vallavel.alliance.data.models.configuration.NotificationChannel
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.models.content.MarketingCard
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.content.Person
import com.vallavel.alliance.data.models.content.Photo
import com.vallavel.alliance.data.models.content.Player
import timber.log.Timber
import java.util.LinkedHashMap
import java.util.LinkedList

object ConversionUtil {

    /**
     * The output keeps the input order but drops nulls and any item whose type is unknown; a null
     * list gives an empty list, and metadata reaches only Photo.box.
     */
    fun boxList(items: List<Any?>?, metadata: Map<String, Any> = LinkedHashMap()): List<Any> = LinkedList<Any>().apply {
        items?.forEach { x ->
            val item = box(x, metadata)
            if (item != null) add(item)
        }
    }

    fun box(item: Any?, metadata: Map<String, Any> = LinkedHashMap()): Any? {
        if (item == null) {
            return null
        }

        // The type name is lowercased before matching, so "MarketingCard" matches "marketingcard";
        // a missing field gives "", which falls into the else branch and returns null.
        val typeName = getValueForField(item, "__typename")
        return when (typeName.lowercase()) {
            "release" -> AppStoreRelease.box(item)
            "component" -> Component.box(item)
            "configuration" -> Configuration.box(item)
            "navigation" -> Navigation.box(item)
            "menu" -> Menu.box(item)
            "menuitem" -> MenuTreeItem.box(item)
            "marketingcard" -> MarketingCard.box(item)
            "marketingcardgroup" -> MarketingCardGroup.box(item)
            "notificationchannel" -> NotificationChannel.box(item)
            "persona" -> Persona.box(item)
            "game" -> Game.box(item)
            "media" -> Media.box(item)
            "photo" -> Photo.box(item, metadata)
            "person" -> Person.box(item)
            "player" -> Player.box(item)
            "modelmediaconnection" -> Media.box(item)
            "modelpersonconnection" -> Person.box(item)
            "modelplayerconnection" -> Player.box(item)
            "modelgameconnection" -> Game.box(item)
            else -> {
                Timber.i("Unknown item type $typeName")
                null
            }
        }
    }

    /**
     * getDeclaredField finds only fields declared on the item's own class, not inherited ones.
     * Setting isAccessible is needed to read private backing fields. Any exception, such as
     * NoSuchFieldException, becomes "".
     */
    private fun getValueForField(item: Any, fieldName: String): String = try {
        val field = item.javaClass.getDeclaredField(fieldName)
        field.isAccessible = true
        val value = field.get(item)
        value?.toString() ?: ""
    } catch (e: Exception) {
        ""
    }
}
