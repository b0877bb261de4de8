package com.torsano.usecases

import com.torsano.stories.UserStatusRepository
import com.torsano.stories.UserStatusRepositoryImpl

/**
 * Saves the user's read, answer and like status held in memory once settings have loaded.
 */
class SaveUserActivityStatusUseCase(private val statusRepository: UserStatusRepository) {
    suspend operator fun invoke() = (statusRepository as UserStatusRepositoryImpl).persist()
}
