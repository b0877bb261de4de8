package com.torsano.stories

/**
 * The clip shares of this process, handed to UserStatusRepositoryImpl.
 */
class InMemoryClipShareService
