/*
 * Holds one page of folders with its count; getFolderIfAvailable returns the first item whose id
 * equals the given one, or null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FoldersResponse(
    @Json(name = "Count")
    val count: Int?,
    @Json(name = "PageItems")
    val pagedItems: List<FolderPagedItem>?
) {
    fun getFolderIfAvailable(id: Int?): FolderPagedItem? {
        return pagedItems?.firstOrNull { it.id == id }
    }
}
