package co.ix.vzmve.view

/**
 * Auto-hide delay in milliseconds: 5000L is 5 seconds.
 */
private const val AUTO_HIDE_DELAY_MS = 5000L
