/*
 * Process details: name, description, default arguments as a string and a per-package list, plus
 * parameter and interaction flags.
 */
package com.talsavio.realm.models

data class ProcessModel(
    val processId: Int?,
    val processName: String?,
    val processDescription: String?,
    val hasParameters: Boolean,
    val processDefaultArguments: String?,
    val packageDefaultArguments: List<String>,
    val requiresUserInteraction: Boolean
)
