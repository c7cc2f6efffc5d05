/*
 * Names the action a FolderItem can carry for a tap: none, switch, or fetch sub-folders.
 */
package com.talsavio.orchestrator.presentation.ui.main.folders

enum class FolderClickAction {
    NONE,
    SWITCH,
    FETCH_SUB_FOLDERS
}
