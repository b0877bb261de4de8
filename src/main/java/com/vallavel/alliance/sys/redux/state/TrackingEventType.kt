/*
 * Lists the event kinds tracking records: views, clicks, media, marketing, login, share and more.
 */
package com.vallavel.alliance.sys.redux.state

enum class TrackingEventType {
    view,
    click,
    persona_switch,
    media_state_update,
    media_consumed,
    marketing_card_view,
    marketing_card_click,
    login,
    share,
    judo_view,
    adobe_view,
    adobe_action,
    partner_event
}
