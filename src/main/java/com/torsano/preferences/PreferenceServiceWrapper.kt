/*
 * Plain wrapper that exposes the PreferenceService passed at construction.
 */
package com.torsano.preferences

import com.torsano.prefs.PreferenceService

class PreferenceServiceWrapper(
  val preferenceService: PreferenceService,
)
