package com.torsano.remote.dtos

/**
 * Whether the user has seen a page, story or clip.
 */
enum class ReadStatus {
    READ,
    UNREAD,
}
