package co.ix.vzmve.screen.videos

/**
 * Delay for automatic hiding, kept in milliseconds.
 */
private const val AUTO_HIDE_DELAY_MS = 5000L // 5 seconds
