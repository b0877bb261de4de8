package com.torsano.mapping

/**
 * What the SDK reports to the host's delegate and its own analytics (implemented by UserActivity).
 */
interface ActivityMapping
