package co.ix.vzmve.model

/**
 * Phases of a game.
 */
enum class GamePhase {
    PREGAME,
    INGAME,
    HALFTIME,
    SUSPENDED,
    PERIODBREAK,
    FINAL,
    /**
     * Separate from FINAL, so a check for FINAL alone misses it.
     */
    FINAL_OVERTIME
}
