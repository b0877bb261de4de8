package com.torsano.domain.entities.polls

/** How a poll page lays out its options: as text, or as images when every option has one. */
enum class PollType {
    TEXT,
    IMAGE,
}
