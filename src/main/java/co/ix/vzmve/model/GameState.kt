package co.ix.vzmve.model

/**
 * Game Status Response binder
 */
data class GameState(
        val phase: String?,
        val quarter: String,
        val clock: String?,
        val down: Long?,
        val distance: Long?,
        val homeTeam: Team,
        val awayTeam: Team,
        val isFinished: Boolean?)
