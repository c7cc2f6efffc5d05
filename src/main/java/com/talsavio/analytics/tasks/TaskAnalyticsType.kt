/*
 * Kind of task or action; its label fills the Task Type or Action Type property.
 */
package com.talsavio.analytics.tasks

enum class TaskAnalyticsType(val label: String) {

    FORM("Form"),
    EXTERNAL("External"),
    DOCUMENT_VALIDATION("Document Validation"),
    DOCUMENT_CLASSIFICATION("Document Classification"),
    UNKNOWN("Unknown");

}
