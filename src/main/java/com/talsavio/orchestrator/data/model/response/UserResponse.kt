/*
 * Holds a user record decoded from JSON keys in PascalCase, with nested organization units, a
 * notification subscription and a personal workspace. Every field is nullable and defaults to
 * null, so a payload that omits any key still decodes.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.NotificationSubscription
import com.talsavio.orchestrator.data.model.OrganizationUnit

/**
 * With `generateAdapter = true`, Moshi's code generator builds this class's adapter. Values are
 * kept as received: `LastLoginTime` and `CreationTime` stay unparsed strings, `Id` is an `Int`
 * while `TenantId` is a `String`, and `Password` is decoded like any other optional text field.
 */
@JsonClass(generateAdapter = true)
data class UserResponse(
    @Json(name = "Name") val name: String? = null,
    @Json(name = "Surname") val surname: String? = null,
    @Json(name = "UserName") val userName: String? = null,
    @Json(name = "Domain") val domain: String? = null,
    @Json(name = "FullName") val fullName: String? = null,
    @Json(name = "EmailAddress") val emailAddress: String? = null,
    @Json(name = "IsEmailConfirmed") val isEmailConfirmed: Boolean? = null,
    @Json(name = "LastLoginTime") val lastLoginTime: String? = null,
    @Json(name = "IsActive") val isActive: Boolean? = null,
    @Json(name = "CreationTime") val creationTime: String? = null,
    @Json(name = "AuthenticationSource") val authenticationSource: String? = null,
    @Json(name = "Password") val password: String? = null,
    @Json(name = "TenantId") val tenantId: String? = null,
    @Json(name = "TenancyName") val tenancyName: String? = null,
    @Json(name = "TenantDisplayName") val tenantDisplayName: String? = null,
    @Json(name = "Type") val type: String? = null,
    @Json(name = "Id") val id: Int? = null,
    @Json(name = "OrganizationUnits") val organizationUnits: List<OrganizationUnit>? = null,
    @Json(name = "NotificationSubscription") val notificationSubscription: NotificationSubscription? = null,
    @Json(name = "PersonalWorkspace") val personalWorkspace: PersonalWorkspaceValue? = null
)
