package com.torsano.pager

import android.content.res.Configuration

/**
 * A configuration change of the story pager (tablet rotation), handed to its view model.
 */
data class ConfigurationEvent(val configuration: Configuration)
