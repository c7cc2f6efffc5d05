/*
 * Declares the asset lookup: fetch one asset by a nullable id, with Failure tagging failed
 * results.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.AssetValue
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType

interface AssetRepository {

    suspend fun fetchAsset(requestId: Int?): ApiResult<AssetValue>

    object Failure : ApiType()
}
