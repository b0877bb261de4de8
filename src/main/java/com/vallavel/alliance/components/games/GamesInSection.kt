package com.vallavel.alliance.components.games

import com.vallavel.alliance.data.models.content.Game

/**
 * The games of one schedule tab, keyed by week or by month and year.
 */
class GamesInSection(val week: String? = null, val month: String? = null, val year: String? = null) {
    var games: MutableList<Game> = mutableListOf()
}
