/*
 * Turns a free-text product value into a lowercase club key and checks that key against a fixed
 * list of clubs. teamShortId strips whitespace, lowercases the text and maps known abbreviations
 * to keys; isValidClub checks its result against nflTeams. Since value is mutable, both results
 * follow its current content.
 */
package com.brasara.model

import java.util.Locale

data class ProductName(var value: String) {
    /**
     * Every key that teamShortId maps an abbreviation to appears here, so any recognized
     * abbreviation passes isValidClub.
     */
    private val nflTeams = listOf(
        "cardinals",
        "falcons",
        "panthers",
        "bears",
        "cowboys",
        "lions",
        "packers",
        "rams",
        "vikings",
        "saints",
        "giants",
        "eagles",
        "49ers",
        "seahawks",
        "buccaneers",
        "ravens",
        "bills",
        "bengals",
        "browns",
        "broncos",
        "texans",
        "colts",
        "jaguars",
        "chiefs",
        "raiders",
        "chargers",
        "dolphins",
        "patriots",
        "jets",
        "steelers",
        "titans",
        "football-team"
    )

    fun teamShortId(): String {
        val regexp = Regex("\\s")
        // Inner spaces are removed too, so "N E" becomes "ne" and maps to patriots, while "New
        // England" becomes "newengland" and matches nothing.
        val str = value.replace(regexp, "")
        // Locale.ROOT keeps lowercasing the same on every device locale. For example, " KC "
        // becomes "chiefs", and an unlisted "Bears" falls through as "bears".
        return when (str.lowercase(Locale.ROOT)) {
            "la", "lar" -> "rams"
            "gb" -> "packers"
            "kc" -> "chiefs"
            "lv" -> "raiders"
            "ne" -> "patriots"
            "nyj" -> "jets"
            "nyg" -> "giants"
            "no" -> "saints"
            "tb" -> "buccaneers"
            "sf" -> "49ers"
            "phi" -> "eagles"
            "ari" -> "cardinals"
            "atl" -> "falcons"
            "bal" -> "ravens"
            "buf" -> "bills"
            "car" -> "panthers"
            "chi" -> "bears"
            "cin" -> "bengals"
            "cle" -> "browns"
            "dal" -> "cowboys"
            "den" -> "broncos"
            "det" -> "lions"
            "hou" -> "texans"
            "ind" -> "colts"
            "jax" -> "jaguars"
            "lac" -> "chargers"
            "mia" -> "dolphins"
            "min" -> "vikings"
            "pit" -> "steelers"
            "sea" -> "seahawks"
            "was" -> "football-team"
            "ten" -> "titans"
            else -> str.lowercase(Locale.ROOT)
        }
    }

    /**
     * "LA Chargers" collapses to "lachargers", which is neither an abbreviation nor a key, so this
     * returns false.
     */
    fun isValidClub() = nflTeams.contains(teamShortId())
}
