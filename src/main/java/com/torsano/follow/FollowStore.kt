package com.torsano.follow

import com.torsano.prefs.PreferenceService

/**
 * The followed categories, kept with the user's preferences.
 */
class FollowStore(
    private val preferenceService: PreferenceService,
)
