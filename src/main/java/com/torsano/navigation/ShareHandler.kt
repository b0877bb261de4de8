package com.torsano.navigation

import com.torsano.prefs.PreferenceService

/**
 * Shares clips and pages for the players.
 */
class ShareHandler(
    private val preferenceService: PreferenceService,
)
