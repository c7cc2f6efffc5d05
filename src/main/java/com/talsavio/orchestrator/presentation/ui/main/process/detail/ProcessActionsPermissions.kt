/*
 * Holds the flags that set whether the edit menu item is shown and enabled, and whether the remove
 * item is enabled.
 */
package com.talsavio.orchestrator.presentation.ui.main.process.detail

/**
 * The detail screen gets this as banner state; when canRemove is true, the remove item's title is
 * also drawn in red.
 */
data class ProcessActionsPermissions(
    val hasEditOptionAvailable: Boolean,
    val canEdit: Boolean,
    val canRemove: Boolean,
)
