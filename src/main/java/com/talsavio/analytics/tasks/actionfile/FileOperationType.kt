package com.talsavio.analytics.tasks.actionfile

/**
 * This enum represents the possible actions taken in an action form file field
 *
 * @property label string label placed as a value in analytics events
 */
enum class FileOperationType(val label: String) {
    /**
     * Each label is sent as the File Operation value.
     */
    UPLOAD("Upload"),
    OPEN("Open"),
    DELETE("Delete"),
    BROWSE("Browse")
}
