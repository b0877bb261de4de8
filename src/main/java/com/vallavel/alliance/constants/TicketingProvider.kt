package com.vallavel.alliance.constants

/**
 * The ticketing services a user can sign in with.
 */
enum class TicketingProvider {
    TICKETMASTER,
    AXS,
    SEATGEEK
}
