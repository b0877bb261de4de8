/*
 * Removes a named collection by delegating straight to the clips repository.
 */
package com.torsano.clips2

import com.torsano.repository.ClipsRepository

class SetCollectionUseCase(private val clipsRepository: ClipsRepository) {
  fun deleteCollection(collection: String) {
    clipsRepository.removeCollection(collection)
  }
}
