package com.brasara.model

/**
 * product is built once from the constructor's productName, so later assignments to productName
 * leave it unchanged.
 */
data class IntegrationConfig(
    var gameKey: String,
    var productName: String,
    var inStadium: Boolean = false,
    var entryIntent: Int = EntryIntent.HOLOMOJI.value,
    var useStagingApi: Boolean = false,
    var debugMode: Boolean = false
) {
    // Typed wrapper built from productName
    var product: ProductName = ProductName(productName)

    // Only positive entry intents carry a play id
    var playId: Int? = 0
        get() = if (entryIntent > 0) entryIntent else null
        private set

}
