/*
 * Error for when no local settings exist, carrying the underlying exception as its cause.
 */
package com.torsano.model.mapping

import com.torsano.domain.entities.Error

data class LocalSettingsNotFoundError(
    override val cause: Exception?
) :
    Error(
        "Unable to get settings. No local settings found",
        cause,
        null,
    )
