/*
 * One breadcrumb: a nullable title and id, a mutable current-folder flag and a home-entry flag.
 */
package com.talsavio.orchestrator.presentation.ui.main.folders

data class FoldersBreadcrumb(
    val title: String?,
    val id: Long?,
    var isCurrentFolder: Boolean = false,
    val isHomeItem: Boolean = false
)
