/*
 * Wraps each paged folder in a FolderItem that carries the feature flag and a click action chosen
 * from the folder's selectable and children flags.
 */
package com.talsavio.orchestrator.presentation.ui.main.folder

import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.presentation.ui.main.folders.FolderClickAction
import com.talsavio.orchestrator.presentation.ui.main.folders.FolderItem

fun mapToItems(
    folderPagedItemList: List<FolderPagedItem>,
    hasExtendedCurrentUserSupport: Boolean,
): List<FolderItem> {
    return folderPagedItemList.map {
        FolderItem(
            folderPagedItem = it,
            hasExtendedCurrentUserSupport = hasExtendedCurrentUserSupport,
            folderClickAction = resolveActionType(it)
        )
    }
}

/**
 * Order matters: hasChildren true gives FETCH_SUB_FOLDERS even when the folder is selectable, and
 * SWITCH needs hasChildren to be exactly false, so a selectable folder with null hasChildren falls
 * to NONE.
 */
private fun resolveActionType(item: FolderPagedItem): FolderClickAction =
    when {
        item.isSelectable == true && item.hasChildren == false -> FolderClickAction.SWITCH
        item.hasChildren == true -> FolderClickAction.FETCH_SUB_FOLDERS
        else -> FolderClickAction.NONE
    }
