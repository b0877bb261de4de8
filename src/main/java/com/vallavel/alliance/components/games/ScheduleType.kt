package com.vallavel.alliance.components.games

/**
 * Which games a GameListingFragment lists: the persona's team schedule or the league's scores.
 */
enum class ScheduleType {
    SCHEDULE, LEAGUESCORES
}
