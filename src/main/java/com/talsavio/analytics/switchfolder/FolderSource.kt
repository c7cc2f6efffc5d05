package com.talsavio.analytics.switchfolder

/**
 * Where a folder switch was started from.
 */
enum class FolderSource(val label: String) {
    /**
     * Each label is sent as written as the "Source" property value.
     */
    SEARCH("Search"),
    NAVIGATION("Navigation"),
}
