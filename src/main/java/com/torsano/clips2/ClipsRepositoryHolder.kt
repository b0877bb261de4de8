/*
 * Holds one ClipsRepository instance, exposed as a public read-only property.
 */
package com.torsano.clips2

import com.torsano.repository.ClipsRepository

internal class ClipsRepositoryHolder(val clipsRepository: ClipsRepository)
