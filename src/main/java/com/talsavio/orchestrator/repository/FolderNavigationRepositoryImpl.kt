/*
 * Resolves the folder the user works in from two account endpoints and one OData search, and a
 * feature flag picks the lookup path. getFolderPaged wraps fetchFolder. fetchFolder either loads a
 * folder by id, or searches by name and matches the id, with handleFolderNotFoundBySearch as a
 * second try. getFolders also sets the current folder in UserManager and refreshes analytics
 * properties. Each network call runs on Dispatchers.IO.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.data.model.response.FolderNavigationResponse
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.data.model.response.FoldersResponse
import com.talsavio.orchestrator.api.callback.ApiCallback
import com.talsavio.orchestrator.api.callback.ApiResult as ApiResponse
import com.talsavio.orchestrator.api.callback.performAndHandleApiRequest
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.network.result.toOrchestratorApiDataResponse
import com.talsavio.orchestrator.misc.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FolderNavigationRepositoryImpl(
    private val authenticationService: AccountApi,
    private val pagingService: OrchestratorODataApi,
    private val orchestratorSupportFeatureManager: FeatureSet2,
    private val analyticsSuperPropertiesRefresher: AnalyticsPropertyProvider,
) : FoldersRepository {
    /**
     * A failed fetch, or a success that holds a folder, is returned unchanged. A success with no
     * folder becomes a failure tagged FolderTypeB when includeParent is true, and otherwise a null
     * success tagged FolderTypeB.
     */
    override suspend fun getFolderPaged(
        folderId: Long,
        searchQuery: String,
        includeParent: Boolean
    ): ApiResult<FolderPagedItem?> = fetchFolder(folderId, searchQuery).let {
        if (it.isSuccess()) {
            if ((it as ApiResult.Success).dataOrNull<FolderPagedItem>() != null) {
                it
            } else {
                if (includeParent) {
                    ApiResult.Failure(
                        ApiResponse.Failure(
                            1100,
                            ApiCallback.FailureType.NOT_ASSOCIATED_WITH_ORGANIZATION_UNIT_FAILURE
                        ), FoldersRepository.FolderTypeB
                    )
                } else {
                    // Called only to set the current folder and report analytics; its result is
                    // discarded.
                    getFolders()
                    ApiResult.Success(null, FoldersRepository.FolderTypeB)
                }
            }
        } else {
            it
        }
    }

    override suspend fun fetchFolder(
        folderId: Long?,
        folderName: String?
    ): ApiResult<FolderPagedItem?> {
        // Without folder navigation support, the folder is read by id and kept only if it is
        // selectable, so a non-selectable folder gives a success with null data.
        return if (!orchestratorSupportFeatureManager.isFolderNavigationSupported) {
            fetchFolderWithId(folderId).let { folderApiResult ->
                val folder = folderApiResult.getData<FolderNavigationResponse>()
                val data = if (folder?.isSelectable == true) folder.toFolderPagedItem() else null
                folderApiResult.toOrchestratorApiDataResponse(FoldersRepository.FolderTypeC, data)
            }
        } else {
            // With support, the name search result is scanned for the requested id, converted to
            // Int.
            fetchFolderWithName(folderName).let { folderApiResult ->
                val foldersResponse = folderApiResult.getData<FoldersResponse>()
                val folder = foldersResponse?.getFolderIfAvailable(folderId?.toInt())
                if (folder == null) {
                    // When the search misses the id, a second search runs with the folder's own
                    // display name.
                    handleFolderNotFoundBySearch(folderId)
                } else {
                    folderApiResult.toOrchestratorApiDataResponse(FoldersRepository.FolderTypeC, folder)
                }
            }
        }
    }

    override suspend fun getFolders(): ApiResult<FoldersResponse> = withContext(Dispatchers.IO) {
        performAndHandleApiRequest(
            authenticationService.getFoldersForCurrentUser()
        )
    }.also { response ->
        (response.data as? FoldersResponse)?.let { foldersResponse ->
            UserManager.setCurrentFolderFromList(foldersResponse.pagedItems)
            analyticsSuperPropertiesRefresher.reportProperties()
        }
    }.toOrchestratorApiDataResponse(FoldersRepository.FolderTypeC)

    private suspend fun fetchFolderWithId(folderId: Long?) = withContext(Dispatchers.IO) {
        performAndHandleApiRequest(
            authenticationService.getFolderNavigationContextForCurrentUser(folderId = folderId)
        )
    }

    private suspend fun fetchFolderWithName(folderName: String?) = withContext(Dispatchers.IO) {
        performAndHandleApiRequest(
            pagingService.getFoldersForCurrentUser(0, 20, folderName)
        )
    }

    /**
     * The id lookup supplies the display name that drives the name search. If the id lookup fails,
     * the search runs with a null name, and the result carries null data when the id is still
     * absent.
     */
    private suspend fun handleFolderNotFoundBySearch(folderId: Long?): ApiResult<FolderPagedItem?> {
        val folder = fetchFolderWithId(folderId).data as? FolderNavigationResponse
        val folderName = folder?.toFolderPagedItem()?.displayName

        return fetchFolderWithName(folderName).let {
            val foldersResponse = it.data as? FoldersResponse
            val folderPagedItem = foldersResponse?.getFolderIfAvailable(folderId?.toInt())
            it.toOrchestratorApiDataResponse(FoldersRepository.FolderTypeC, folderPagedItem)
        }
    }
}
