/*
 * Maps task type labels to enum values and each value to a title string resource. findByLabel does
 * an exact, case-sensitive match and falls back to UNSUPPORTED, so null or "formtask" gives
 * UNSUPPORTED.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.events

import androidx.annotation.StringRes
import com.talsavio.orchestrator.R

enum class TaskType(val label: String) {
    FORM("FormTask"),
    EXTERNAL("ExternalTask"),
    DOCUMENT_VALIDATION("DocumentValidationTask"),
    DOCUMENT_CLASSIFICATION("DocumentClassificationTask"),
    UNSUPPORTED("");

    @StringRes
    fun getTitleResId(): Int {
        return when (this) {
            TaskType.FORM -> R.string.taskbuilder_form_task_title
            TaskType.EXTERNAL -> R.string.taskbuilder_external_task_button_label
            TaskType.DOCUMENT_VALIDATION -> R.string.taskbuilder_document_validation_title
            TaskType.DOCUMENT_CLASSIFICATION -> R.string.taskbuilder_document_classification_title
            TaskType.UNSUPPORTED -> R.string.taskbuilder_unsupported_task_type_label
        }
    }

    companion object {
        fun findByLabel(label: String?): TaskType {
            return values().find { it.label == label } ?: UNSUPPORTED
        }
    }
}
