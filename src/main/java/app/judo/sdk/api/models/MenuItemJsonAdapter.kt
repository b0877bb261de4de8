/*
 * Reads and writes MenuItem as a JSON object with nine named properties through Moshi, passing
 * each value to an adapter looked up from the Moshi instance. fromJson gathers values into locals
 * and records in a bit mask which optional properties appeared. It then builds the item through a
 * reflected defaults constructor, which it caches in constructorRef. toJson writes all nine names
 * in a fixed order, whatever was present when the item was read.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MenuItem>() {
  /**
   * Index order here matches the when branches in fromJson and the bit positions in mask0, so
   * reordering these names breaks both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "metadata",
      "title", "action", "showAsAction", "iconMaterialName", "contentDescription",
      "actionDescription")

  /**
   * Shared by id, title and iconMaterialName; a JSON null read through it is rejected by the
   * callers' unexpectedNull checks.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableMetadataAdapter: JsonAdapter<Metadata?> = moshi.adapter(Metadata::class.java,
      emptySet(), "metadata")

  private val nullableActionAdapter: JsonAdapter<Action?> = moshi.adapter(Action::class.java,
      emptySet(), "action")

  private val menuItemVisibilityAdapter: JsonAdapter<MenuItemVisibility> =
      moshi.adapter(MenuItemVisibility::class.java, emptySet(), "showAsAction")

  /**
   * Filled on the first fromJson call; volatile makes a constructor stored by one thread visible
   * to others, and a racing first lookup only repeats the reflection.
   */
  @Volatile
  private var constructorRef: Constructor<MenuItem>? = null

  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("MenuItem").append(')')
  }

  override fun fromJson(reader: JsonReader): MenuItem {
    var id: String? = null
    var name: String? = null
    var metadata: Metadata? = null
    var title: String? = null
    var action: Action? = null
    var showAsAction: MenuItemVisibility? = null
    var iconMaterialName: String? = null
    var contentDescription: String? = null
    var actionDescription: String? = null
    // Every bit starts set; clearing bit i marks parameter i as read, and a set bit asks the
    // defaults constructor for that parameter's default. Example: reading only name and action
    // clears bits 1 and 4, giving 0xffffffed.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Required properties never clear a mask bit; a JSON null throws here, and a missing key
          // throws after the loop.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // An explicit JSON null still clears the bit, so the item gets null rather than the
          // default.
          name = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          metadata = nullableMetadataAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        4 -> {
          action = nullableActionAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          showAsAction = menuItemVisibilityAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("showAsAction", "showAsAction", reader)
        }
        6 -> {
          iconMaterialName = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("iconMaterialName", "iconMaterialName", reader)
        }
        7 -> {
          contentDescription = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          actionDescription = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 8).inv()
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        MenuItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Metadata::class.java, String::class.java, Action::class.java,
            MenuItemVisibility::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // Missing required properties fail here, after the whole object has been consumed; a repeated
    // key keeps the last value read.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        name,
        metadata,
        title ?: throw Util.missingProperty("title", "title", reader),
        action,
        showAsAction ?: throw Util.missingProperty("showAsAction", "showAsAction", reader),
        iconMaterialName ?: throw Util.missingProperty("iconMaterialName", "iconMaterialName",
            reader),
        contentDescription,
        actionDescription,
        mask0,
        /*DefaultConstructorMarker*/null
    )
  }

  /**
   * Every property is written, nulls included; whether a null pair actually appears depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: MenuItem?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("metadata")
    nullableMetadataAdapter.toJson(writer, value.metadata)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("action")
    nullableActionAdapter.toJson(writer, value.action)
    writer.name("showAsAction")
    menuItemVisibilityAdapter.toJson(writer, value.showAsAction)
    writer.name("iconMaterialName")
    stringAdapter.toJson(writer, value.iconMaterialName)
    writer.name("contentDescription")
    nullableStringAdapter.toJson(writer, value.contentDescription)
    writer.name("actionDescription")
    nullableStringAdapter.toJson(writer, value.actionDescription)
    writer.endObject()
  }
}
