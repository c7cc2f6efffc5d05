/*
 * Fetches one asset on the IO dispatcher and, when the feature manager allows credential stores,
 * adds the name of its credential store. fetchAsset sends the asset request, then either converts
 * that response directly or passes the successful response and its decoded AssetValue to
 * fetchCredentialStoreForAsset. That method makes a second request for the credential stores and
 * matches one by id. Every converted result is tagged with AssetRepository.Failure.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.callback.ApiResult as ApiResults
import com.talsavio.orchestrator.data.model.response.CredentialsResponse
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.AssetApi
import com.talsavio.orchestrator.data.model.AssetValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AssetRepositoryImpl(
    private val assetService: AssetApi,
    private val orchestratorSupportFeatureManager: FeatureSet2
) : AssetRepository {

    override suspend fun fetchAsset(requestId: Int?): ApiResult<AssetValue> {
        val assetResponse = withContext(Dispatchers.IO) {
            // The expand value depends on the session kind: a user session asks for UserValues and
            // any other session asks for RobotValues.
            performAndHandleApiRequest(
                assetService.getAsset(
                    assetId = requestId,
                    expand = if (orchestratorSupportFeatureManager.isUserSession()) PROPERTY_TO_EXPAND_USER_VALUES else PROPERTY_TO_EXPAND_ROBOT_VALUES
                )
            )
        }

        return when {
            // Enrichment runs only when the feature check passes and the asset request succeeded;
            // otherwise the asset response is converted as it is.
            orchestratorSupportFeatureManager.isCredentialStoreSupported() && assetResponse.isSuccess -> {
                fetchCredentialStoreForAsset(assetResponse as ApiResults.Success<*>, assetResponse.getData<AssetValue>())
            }

            else -> assetResponse.toOrchestratorApiDataResponse(AssetRepository.Failure)
        }
    }

    private suspend fun fetchCredentialStoreForAsset(
        response: ApiResults.Success<*>,
        assetValue: AssetValue?
    ): ApiResult<AssetValue> {
        // A null AssetValue or a null validCredentialStoreId skips the second request and returns
        // the converted asset response.
        return if (assetValue != null) {
            val validCredentialStoreId = assetValue.validCredentialStoreId
            if (validCredentialStoreId != null) {
                val credentialStoreResponse = withContext(Dispatchers.IO) {
                    performAndHandleApiRequest(
                        assetService.getCredentialStores()
                    )
                }

                // The asset is returned inside the credential-store response, so a failed store
                // request yields a failure and drops the asset already fetched.
                if (credentialStoreResponse.isSuccess) {
                    // With no store matching the id, the asset is still returned without
                    // credentialStoreName; a match sets that name on the passed AssetValue itself.
                    credentialStoreResponse.getData<CredentialsResponse>()?.value
                        ?.find { it.id == validCredentialStoreId }
                        ?.let { credentialValue ->
                            assetValue.credentialStoreName = credentialValue.name
                            credentialStoreResponse.toOrchestratorApiDataResponse(
                                AssetRepository.Failure,
                                assetValue
                            )
                        }
                        ?: credentialStoreResponse.toOrchestratorApiDataResponse(AssetRepository.Failure, assetValue)
                } else {
                    credentialStoreResponse.toOrchestratorApiDataResponse(AssetRepository.Failure)
                }
            } else {
                response.toOrchestratorApiDataResponse(AssetRepository.Failure)
            }
        } else {
            response.toOrchestratorApiDataResponse(AssetRepository.Failure)
        }
    }

    companion object {
        private val PROPERTY_TO_EXPAND_USER_VALUES = "UserValues"
        private val PROPERTY_TO_EXPAND_ROBOT_VALUES = "RobotValues"
    }
}
