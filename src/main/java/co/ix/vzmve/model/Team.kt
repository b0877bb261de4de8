/*
 * Holds one team's identity, logo, score, timeout counts and possession flag.
 */
package co.ix.vzmve.model

data class Team(val id: String,
                val name: String,
                val abbr: String,
                val logoUrl: String,
                val score: Int,
                val timeoutsUsed: Int?,
                val timeoutsRemaining: Int,
                val possessionTeam: Boolean = false)
