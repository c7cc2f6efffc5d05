/*
 * Declares suspend folder lookups, each returning its result wrapped in ApiResult, plus two nested
 * ApiType marker objects for tagging results.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.data.model.response.FoldersResponse

interface FoldersRepository {
    suspend fun getFolders(): ApiResult<FoldersResponse>

    /**
     * Both arguments are nullable and the name defaults to null, so a caller may pass only an id.
     */
    suspend fun fetchFolder(folderId: Long?, folderName: String? = null): ApiResult<FolderPagedItem?>

    suspend fun getFolderPaged(
        folderId: Long,
        searchQuery: String,
        includeParent: Boolean
    ): ApiResult<FolderPagedItem?>

    object FolderTypeB : ApiType()

    object FolderTypeC : ApiType()
}
