/*
 * Holds one comment on a task: when it was created and by whom, its id and key, its organization
 * unit, tenant and task, and its text. Every property is nullable and has no default value. Each
 * property is bound to a PascalCase JSON key through its @Json name.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TaskCommentValue(
    @Json(name = "CreationTime")
    val creationTime: String?,
    @Json(name = "CreatorUser")
    val creatorUser: TaskUserValue?,
    @Json(name = "CreatorUserId")
    val creatorUserId: Int?,
    @Json(name = "Id")
    val id: Int?,
    @Json(name = "Key")
    val key: String?,
    @Json(name = "OrganizationUnitId")
    val organizationUnitId: Int?,
    @Json(name = "TaskId")
    val taskId: Int?,
    @Json(name = "TenantId")
    val tenantId: Int?,
    @Json(name = "Text")
    val text: String?,
)
