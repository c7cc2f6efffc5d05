/*
 * Callback contract for reporting an organization unit choice, a folder item choice, or a reset of
 * that selection.
 */
package com.talsavio.orchestrator.presentation.ui.main

import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.response.FolderPagedItem

interface FolderSelectionListener {
    fun onOrganizationUnitSelected(ou: OrganizationUnit)

    fun onFolderSelected(folderPagedItem: FolderPagedItem)

    fun onReset()
}
