/*
 * Holds one task record read from JSON, with all payload fields nullable and defaulting to null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskType

/**
 * taskStatus and taskType are neither read from nor written to JSON; their defaults are computed
 * once at construction from status and type through the findByLabel lookups, so copy() with a new
 * status keeps the old taskStatus unless that is passed as well.
 */
@JsonClass(generateAdapter = true)
data class TaskValue(
    @Json(name = "Title")
    val title: String? = null,
    @Json(name = "Type")
    val type: String? = null,
    @Json(name = "Priority")
    val priority: String? = null,
    @Json(name = "Status")
    val status: String? = null,
    @Json(name = "CreationTime")
    val creationTime: String? = null,
    @Json(name = "TaskCatalogName")
    val taskCatalogName: String? = null,
    @Json(name = "OrganizationUnitId")
    val organizationUnitId: Int? = null,
    @Json(name = "IsCompleted")
    val isCompleted: Boolean? = null,
    @Json(name = "Id")
    val id: Int? = null,
    @Json(name = "AssignedToUser")
    val assignedToUser: TaskUserValue? = null,
    @Json(name = "IsDeleted")
    val isDeleted: Boolean? = null,
    @Transient
    val taskStatus: TaskAssignmentStatus = TaskAssignmentStatus.findByLabel(status),
    @Transient
    val taskType: TaskType = TaskType.findByLabel(type),
)
