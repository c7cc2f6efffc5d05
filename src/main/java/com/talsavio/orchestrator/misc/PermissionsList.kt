/*
 * Holds required and optional permission names; both lists are empty by default.
 */
package com.talsavio.orchestrator.misc

data class PermissionsList(
    val allRequiredPermissions: List<String> = emptyList(),
    val optionalRequiredPermissions: List<String> = emptyList()
)
