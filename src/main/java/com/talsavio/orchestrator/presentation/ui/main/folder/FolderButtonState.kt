/*
 * The folder button's label and whether it can be pressed, disabled by default.
 */
package com.talsavio.orchestrator.presentation.ui.main.folder

data class FolderButtonState(
    val folderName: String? = null,
    val isEnabled: Boolean = false
)
