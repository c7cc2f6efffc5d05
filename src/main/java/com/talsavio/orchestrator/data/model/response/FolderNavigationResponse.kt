/*
 * Models a JSON object with PascalCase keys in which every property is nullable and defaults to
 * null. It can flatten itself into a FolderPagedItem that keeps only a few of those values.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FolderNavigationResponse(
    @Json(name = "Id") val id: Long? = null,
    @Json(name = "DisplayName") val displayName: String? = null,
    @Json(name = "IsSelectable") val isSelectable: Boolean? = null,
    @Json(name = "ProvisionType") val provisionType: String? = null,
    @Json(name = "Ancestors") val ancestors: List<FolderAncestorItem>? = null,
    @Json(name = "ChildrenPage") val childrenPage: List<FolderPagedItem>? = null,
    @Json(name = "ChildrenCount") val childrenCount: Int? = null
) {
    /**
     * Only the first element of ancestors is used, and its id is narrowed with toInt like this id.
     * childrenPage?.isNotEmpty() gives null for a missing list, false for an empty one and true
     * otherwise, while childrenCount and the remaining ancestors are dropped.
     */
    fun toFolderPagedItem(): FolderPagedItem {
        val ancestor = ancestors?.firstOrNull()
        // Only the last constructor parameter keeps its default; the others are passed explicitly.
        return FolderPagedItem(
            null,
            displayName,
            null,
            childrenPage?.isNotEmpty(),
            id?.toInt(),
            isSelectable,
            null,
            ancestor?.id?.toInt(),
            null,
            provisionType
        )
    }
}
