/*
 * Fetches home data for an optional category through HomeApi and maps each list entry to its model
 * via toModel.
 */
package com.torsano.repository

import com.torsano.api.HomeApi
import com.torsano.data.remote.model.home.toModel
import com.torsano.domain.HomeDataSource

class HomeRepository(private val api: HomeApi) : HomeDataSource {
    suspend fun loadHomeItems(categoryId: String?) =
        api.fetchHome(categoryId).list.map { it.toModel }
}
