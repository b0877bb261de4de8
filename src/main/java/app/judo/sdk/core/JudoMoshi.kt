/*
 * Builds one Moshi instance and registers each sealed family with the JSON field that names its
 * subtype. Moshi consults added factories in the order they were added. The polymorphic factories
 * and the max-length adapters therefore take precedence over KotlinJsonAdapterFactory, which comes
 * last and reflectively handles the remaining classes. Node labels are NodeType codes, the same
 * values that each node's typeName returns. Each family is matched separately, so Action and Font
 * can both use the label Custom without clashing.
 */
package app.judo.sdk.core

import app.judo.sdk.api.analytics.AnalyticsEvent
import app.judo.sdk.api.models.Action
import app.judo.sdk.api.models.AppBar
import app.judo.sdk.api.models.Carousel
import app.judo.sdk.api.models.Collection
import app.judo.sdk.api.models.Conditional
import app.judo.sdk.api.models.DataSource
import app.judo.sdk.api.models.Divider
import app.judo.sdk.api.models.EmptyNode
import app.judo.sdk.api.models.Fill
import app.judo.sdk.api.models.Font
import app.judo.sdk.api.models.HStack
import app.judo.sdk.api.models.Icon
import app.judo.sdk.api.models.Image
import app.judo.sdk.api.models.MaxHeight
import app.judo.sdk.api.models.MaxWidth
import app.judo.sdk.api.models.MenuItem
import app.judo.sdk.api.models.Node
import app.judo.sdk.api.models.NodeType
import app.judo.sdk.api.models.PageControl
import app.judo.sdk.api.models.PageControlStyle
import app.judo.sdk.api.models.Rectangle
import app.judo.sdk.api.models.Screen
import app.judo.sdk.api.models.ScrollContainer
import app.judo.sdk.api.models.Spacer
import app.judo.sdk.api.models.Text
import app.judo.sdk.api.models.VStack
import app.judo.sdk.api.models.Video
import app.judo.sdk.api.models.WebView
import app.judo.sdk.api.models.WebViewSource
import app.judo.sdk.api.models.ZStack
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The Moshi that reads experiences and writes analytics. Types with an adapter in the tree use it; the
 * sealed families are told apart by a type label, and the other models are read by reflection.
 */
internal object JudoMoshi {
    /**
     * Holds the subtype label for every family except AnalyticsEvent, which uses type instead.
     */
    private const val TYPE_LABEL = "__typeName"

    /**
     * A Node whose label matches no registered subtype is read as an EmptyNode, so one unknown
     * node type doesn't fail the whole experience. The other families have no default, so an
     * unknown label in them throws JsonDataException. The two max-length adapters are registered
     * for the exact types MaxWidth and MaxHeight.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(
            PolymorphicJsonAdapterFactory.of(Node::class.java, TYPE_LABEL)
                .withSubtype(Screen::class.java, NodeType.SCREEN.code)
                .withSubtype(ZStack::class.java, NodeType.ZSTACK.code)
                .withSubtype(HStack::class.java, NodeType.HSTACK.code)
                .withSubtype(VStack::class.java, NodeType.VSTACK.code)
                .withSubtype(ScrollContainer::class.java, NodeType.SCROLL_CONTAINER.code)
                .withSubtype(Text::class.java, NodeType.TEXT.code)
                .withSubtype(Image::class.java, NodeType.IMAGE.code)
                .withSubtype(Rectangle::class.java, NodeType.RECTANGLE.code)
                .withSubtype(Spacer::class.java, NodeType.SPACER.code)
                .withSubtype(Divider::class.java, NodeType.DIVIDER.code)
                .withSubtype(Video::class.java, NodeType.VIDEO.code)
                .withSubtype(WebView::class.java, NodeType.WEB_VIEW.code)
                .withSubtype(Icon::class.java, NodeType.ICON.code)
                .withSubtype(PageControl::class.java, NodeType.PAGE_CONTROL.code)
                .withSubtype(Carousel::class.java, NodeType.CAROUSEL.code)
                .withSubtype(Collection::class.java, NodeType.COLLECTION.code)
                .withSubtype(Conditional::class.java, NodeType.CONDITIONAL.code)
                .withSubtype(DataSource::class.java, NodeType.DATA_SOURCE.code)
                .withSubtype(AppBar::class.java, NodeType.APP_BAR.code)
                .withSubtype(MenuItem::class.java, NodeType.MENU_ITEM.code)
                .withSubtype(EmptyNode::class.java, NodeType.EMPTY.code)
                .withDefaultValue(EmptyNode())
        )
        .add(
            PolymorphicJsonAdapterFactory.of(Action::class.java, TYPE_LABEL)
                .withSubtype(Action.Close::class.java, "Close")
                .withSubtype(Action.Custom::class.java, "Custom")
                .withSubtype(Action.OpenURL::class.java, "OpenURL")
                .withSubtype(Action.PerformSegue::class.java, "PerformSegue")
                .withSubtype(Action.PresentWebsite::class.java, "PresentWebsite")
        )
        .add(
            PolymorphicJsonAdapterFactory.of(Font::class.java, TYPE_LABEL)
                .withSubtype(Font.Custom::class.java, "Custom")
                .withSubtype(Font.Dynamic::class.java, "Dynamic")
                .withSubtype(Font.Fixed::class.java, "Fixed")
        )
        .add(
            PolymorphicJsonAdapterFactory.of(Fill::class.java, TYPE_LABEL)
                .withSubtype(Fill.FlatFill::class.java, "FlatFill")
                .withSubtype(Fill.GradientFill::class.java, "GradientFill")
        )
        .add(
            PolymorphicJsonAdapterFactory.of(PageControlStyle::class.java, TYPE_LABEL)
                .withSubtype(PageControlStyle.DefaultPageControlStyle::class.java, "DefaultPageControlStyle")
                .withSubtype(PageControlStyle.LightPageControlStyle::class.java, "LightPageControlStyle")
                .withSubtype(PageControlStyle.DarkPageControlStyle::class.java, "DarkPageControlStyle")
                .withSubtype(PageControlStyle.InvertedPageControlStyle::class.java, "InvertedPageControlStyle")
                .withSubtype(PageControlStyle.CustomPageControlStyle::class.java, "CustomPageControlStyle")
                .withSubtype(PageControlStyle.ImagePageControlStyle::class.java, "ImagePageControlStyle")
        )
        .add(
            PolymorphicJsonAdapterFactory.of(WebViewSource::class.java, TYPE_LABEL)
                .withSubtype(WebViewSource.URL::class.java, "URL")
                .withSubtype(WebViewSource.HTML::class.java, "HTML")
        )
        .add(
            PolymorphicJsonAdapterFactory.of(AnalyticsEvent::class.java, "type")
                .withSubtype(AnalyticsEvent.Register::class.java, "register")
                .withSubtype(AnalyticsEvent.Screen::class.java, "screen")
                .withSubtype(AnalyticsEvent.Identify::class.java, "identify")
        )
        .add(MaxWidth::class.java, maxLengthAdapter({ MaxWidth.Finite(it) }, { MaxWidth.Infinite() }) { (it as? MaxWidth.Finite)?.value })
        .add(MaxHeight::class.java, maxLengthAdapter({ MaxHeight.Finite(it) }, { MaxHeight.Infinite() }) { (it as? MaxHeight.Finite)?.value })
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * A maximum length is a number, or the string "infinity" for one that takes all the space offered.
     */
    private fun <T> maxLengthAdapter(finite: (Float) -> T, infinite: () -> T, value: (T) -> Float?): JsonAdapter<T> =
        object : JsonAdapter<T>() {
            // Peeks first, so the token's type picks the branch without consuming it; nullSafe,
            // added below, handles a JSON null before this runs. For example, 320 gives
            // Finite(320f) and "infinity" gives Infinite().
            override fun fromJson(reader: JsonReader): T =
                if (reader.peek() == JsonReader.Token.NUMBER) {
                    // nextDouble also accepts integer tokens, and the result is narrowed to Float,
                    // so 0.1 becomes the nearest float.
                    finite(reader.nextDouble().toFloat())
                } else {
                    // The string is consumed even though its content is ignored, or the reader
                    // would stay on it. Any string, not only infinity, gives Infinite, and a
                    // boolean, object or array makes nextString throw.
                    reader.nextString()
                    infinite()
                }

            // Named value_ so that the extractor parameter value stays reachable on the next line.
            override fun toJson(writer: JsonWriter, value_: T?) {
                // The extractor returns the number for the Finite subtype and null for anything
                // else, so null here means infinite.
                val length = value_?.let(value)
                // Writes the same forms that fromJson accepts, so Finite(200f) writes 200.0, an
                // infinite length writes "infinity", and both read back unchanged.
                if (length != null) writer.value(length) else writer.value("infinity")
            }
        }.nullSafe()
}
