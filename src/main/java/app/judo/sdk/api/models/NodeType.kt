/*
 * Each model's typeName getter returns its constant's code; for example, AppBar gives "AppBar".
 * Every code matches its class name except EMPTY, whose code is "EmptyNode".
 */
package app.judo.sdk.api.models

/**
 * The "__typeName" each node's JSON carries.
 */
enum class NodeType(val code: String) {
    SCREEN("Screen"), ZSTACK("ZStack"), HSTACK("HStack"), VSTACK("VStack"), SCROLL_CONTAINER("ScrollContainer"),
    TEXT("Text"), IMAGE("Image"), RECTANGLE("Rectangle"), SPACER("Spacer"), DIVIDER("Divider"), VIDEO("Video"),
    WEB_VIEW("WebView"), ICON("Icon"), PAGE_CONTROL("PageControl"), CAROUSEL("Carousel"), COLLECTION("Collection"),
    CONDITIONAL("Conditional"), DATA_SOURCE("DataSource"), APP_BAR("AppBar"), MENU_ITEM("MenuItem"), EMPTY("EmptyNode")
}
