/*
 * Serializable holder of four instruction texts, split by answered state and by email.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
data class PollSharingInstructions(
  val unanswered: String = "",
  val answered: String = "",
  val emailUnanswered: String = "",
  val emailAnswered: String = ""
)
