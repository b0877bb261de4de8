package com.vallavel.alliance.components.games.helpers

/**
 * How a game list is grouped: team games by day, or grouped into month or week tabs.
 */
enum class ScheduleMode {
    TEAM, TEAM_MONTHS, LEAGUE_MONTHS, LEAGUE_WEEKS
}
