/*
 * A data class holding a list of BaseComponent actions, compared by value.
 */
package com.torsano.playeractions2

internal data class StoryPlayerActions(
    val actions: List<BaseComponent>
)
