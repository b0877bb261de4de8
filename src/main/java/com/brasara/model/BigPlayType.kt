/*
 * Enumerates big-play kinds that BigPlayTypeSerializer converts to and from strings.
 */
package com.brasara.model

enum class BigPlayType {
    PASS,
    SACK,
    RUSH,
    FIELD_GOAL,
    INTERCEPTION,
    PUNT,
    KICK_OFF,
    SAFETY,
    FUMBLE,
    PUNT_RETURN_TD,
    BLOCK_PUNT_RETURN_TD,
    KICK_RETURN_TD,
    BLOCKED_KICK_RETURN_TD,
    NONE
}
