/*
 * Pairs a paged folder with the flag passed to determineDisplayName and an optional tap action,
 * which may be null.
 */
package com.talsavio.orchestrator.presentation.ui.main.folders

import com.talsavio.orchestrator.data.model.response.FolderPagedItem

data class FolderItem(
    val folderPagedItem: FolderPagedItem,
    val hasExtendedCurrentUserSupport: Boolean,
    val folderClickAction: FolderClickAction?
)
