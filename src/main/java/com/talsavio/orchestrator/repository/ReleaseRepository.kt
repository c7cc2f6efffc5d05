package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.data.model.ReleaseValue
import io.reactivex.rxjava3.core.Observable

/**
 * Interface defining Releases data repository layer operations (local + network)
 */
interface ReleaseRepository {

    /**
     * These are singleton ApiType tags, so each state is one shared instance that can be compared
     * by identity.
     */
    object Idle : ApiType()

    /**
     * Busy shares the ApiType base with Idle, so both can travel through the same tagged results.
     */
    object Busy : ApiType()

    /**
     * Observe locally retrieved Releases from the Data Source backed by the Realm instance
     *
     * @return Observable of newly retrieved Releases queue values from the DB
     */
    fun observeReleases() : Observable<ReleaseValue>

    /**
     * Observe locally retrieved number of Releases from the Data Source backed by the Realm instance
     *
     * @return Observable of number of newly retrieved Releases queue values from the DB
     */
    fun observeCount() : Observable<Int>

    /**
     * Acknowledge a single Release by its ID.
     *
     * @param releaseId depicting Release ID
     * @return an [ApiResult] of signaling success (or failure) of the operation
     */
    suspend fun acknowledge(releaseId: Int) : ApiResult<Unit>

    /**
     * Initiate refresh (programmatically triggered).
     * This method does not result in any data being passed back.
     */
    suspend fun refresh()

    /**
     * Trigger a server-side request to retrieve a single Release data model
     *
     * @return an [ApiResult] of the request
     */
    suspend fun loadRelease(releaseId: Int?): ApiResult<ReleaseValue>
}
