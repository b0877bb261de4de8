/*
 * Carries one game's details as plain strings, convertible to and from serialized form.
 */
package com.brasara.model

import kotlinx.serialization.Serializable

/**
 * Every field is a required string with no default, so decoding fails when any key is absent.
 */
@Serializable
data class GameInfo(
    val gameKey: String,
    val name: String,
    val location: String,
    val date: String,
    val status: String,
    val homeTeam: String,
    val awayTeam: String,
    val score: String,
    val quarter: String,
    val clockTime: String,
    val startTime: String,
)
