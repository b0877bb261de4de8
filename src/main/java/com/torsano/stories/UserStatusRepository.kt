package com.torsano.stories

import com.torsano.domain.entities.pages.Page

/**
 * The user's read status that story and clip lists apply (UserStatusRepositoryImpl).
 */
interface UserStatusRepository {
    val readPageIds: Set<String>

    fun applyReadStatus(pages: List<Page>): List<Page>
}
