package com.pelvatix.model

/**
 * Used for defining different levels of network broadband capacity.
 * */
private const val LOW_LEVEL_LIMIT_MBPS = 40
private const val MEDIUM_LEVEL_LIMIT_MBPS = 250

enum class BandwidthLevel(val bandwidthLevelName: String) {
    HIGH("high"),
    MEDIUM("medium"),
    LOW("low"),
    UNKNOWN("unknown");

    companion object {
        /**
         * @return [BandwidthLevel] based on passed [megabitsPerSeconds][Mbps]
         * */
        fun mbpsToBandwidthLevel(megabitsPerSeconds: Double?): BandwidthLevel =
            when {
                // A missing measurement maps to UNKNOWN rather than any speed tier.
                megabitsPerSeconds == null -> UNKNOWN
                // Upper limits are exclusive: 39.9 gives LOW, 40.0 gives MEDIUM and 250.0 gives
                // HIGH. Negative input also lands in LOW.
                megabitsPerSeconds < LOW_LEVEL_LIMIT_MBPS -> LOW
                megabitsPerSeconds < MEDIUM_LEVEL_LIMIT_MBPS -> MEDIUM
                else -> HIGH
            }
    }
}
