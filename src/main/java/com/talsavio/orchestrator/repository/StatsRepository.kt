/*
 * Declares a suspending statistics fetch and EmptyStats, an ApiType object available for tagging
 * results.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.StatModel
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType

interface StatsRepository {
    suspend fun getStats(): ApiResult<List<StatModel>>

    object EmptyStats : ApiType()
}
