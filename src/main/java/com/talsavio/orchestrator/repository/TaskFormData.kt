/*
 * Holds a task form as an original and a display copy, with its storage bucket id and folder path,
 * the changed storage keys, a storage error flag and dropdown data.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.response.TaskForm

data class TaskFormData(
    val originalTaskForm: TaskForm?,
    val displayTaskForm: TaskForm?,
    val bucketId: Int?,
    val bucketFolderPath: String?,
    val modifiedStorageKeys: Set<String>?,
    val hasStorageError: Boolean,
    val dropdownData: TaskFormDropdownData?
)
