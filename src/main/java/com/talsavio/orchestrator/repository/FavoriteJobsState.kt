/*
 * Declares a pausable start/stop/reset/resume lifecycle with visibility and status text getters.
 * It also declares a suspending fetch that returns an ApiResult without a payload for a given org,
 * tenant and user.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType

interface FavoriteJobsState {
    object FavoriteJobsIdleState : ApiType()

    fun start()
    fun stop()
    fun pause()
    fun reset()
    fun resume()
    fun setVisible(isVisible: Boolean)
    fun isRunning(): Boolean
    fun isPaused(): Boolean
    fun isEnabled(): Boolean
    fun getStatus(): String
    fun getMessage(): String
    fun getTitle(): String
    suspend fun fetchFavoriteJobs(orgId: String, tenantId: String, userId: String): ApiResult<Unit>
}
