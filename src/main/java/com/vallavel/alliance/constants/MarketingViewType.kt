package com.vallavel.alliance.constants

/**
 * How a marketing card group shows: one card, several cards, or not at all.
 */
enum class MarketingViewType {
    SINGLE,
    MULTIPLE,
    NO_DISPLAY
}
