/*
 * Identifies a user by a required uniqueId and tenantId, with optional user and unit ids.
 */
package com.talsavio.realm.models

data class UserIdentifier(
    val uniqueId: String,
    val userId: Int?,
    val tenantId: String,
    val unitId: Int?
)
