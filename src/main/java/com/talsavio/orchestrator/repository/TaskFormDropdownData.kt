/*
 * Two key maps, one from child dropdowns to their parents and one from parent dropdowns to data
 * keys, plus an error flag.
 */
package com.talsavio.orchestrator.repository

data class TaskFormDropdownData(
    val parentDropdownKeysToDataKey: Map<String, String>,
    val childDropDownKeysToParentKey: Map<String, String>,
    val hasError: Boolean
)
