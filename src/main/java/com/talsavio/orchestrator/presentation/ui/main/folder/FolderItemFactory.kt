/*
 * Builds breadcrumb entries for BreadcrumbTrail: a localized root entry marked as home with a null
 * id, and one entry per ancestor or folder.
 */
package com.talsavio.orchestrator.presentation.ui.main.folder

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.response.FolderAncestorItem
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.folders.FoldersBreadcrumb

class FolderItemFactory {

    fun createFolderItem(title: String?, id: Long?): FoldersBreadcrumb =
        FoldersBreadcrumb(title, id)

    fun createRootItem(): FoldersBreadcrumb =
        FoldersBreadcrumb(title = localizedString(R.string.all_folders), id = null, isHomeItem = true)

    /**
     * Keeps list order, and keeps ancestors whose name or id is null, unlike
     * BreadcrumbTrail.addItem.
     */
    fun createItems(ancestorsList: List<FolderAncestorItem>): List<FoldersBreadcrumb> =
        ancestorsList.map { createFolderItem(it.displayName, it.id) }
}
