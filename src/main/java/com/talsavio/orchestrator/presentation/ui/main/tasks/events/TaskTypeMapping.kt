/*
 * Converts a TaskType to its analytics counterpart. The four named types map one to one, and any
 * other value, currently only UNSUPPORTED, falls to UNKNOWN through the else branch.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events

import com.talsavio.analytics.tasks.TaskAnalyticsType

/**
 * Extension function to convert app's TaskType to analytics TaskAnalyticsType
 */
fun TaskType.toTaskAnalyticsType(): TaskAnalyticsType {
    return when (this) {
        TaskType.FORM -> TaskAnalyticsType.FORM
        TaskType.EXTERNAL -> TaskAnalyticsType.EXTERNAL
        TaskType.DOCUMENT_VALIDATION -> TaskAnalyticsType.DOCUMENT_VALIDATION
        TaskType.DOCUMENT_CLASSIFICATION -> TaskAnalyticsType.DOCUMENT_CLASSIFICATION
        else -> TaskAnalyticsType.UNKNOWN
    }
}
