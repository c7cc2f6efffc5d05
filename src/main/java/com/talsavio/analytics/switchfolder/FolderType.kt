package com.talsavio.analytics.switchfolder

/**
 * Type of the folder being switched to.
 */
enum class FolderType(val label: String) {
    /**
     * Each label is sent as written as the "Folder Type" value.
     */
    MODERN("Modern"),
    CLASSIC("Classic"),
    PERSONAL_WORKSPACE("Personal Workspace"),
}
