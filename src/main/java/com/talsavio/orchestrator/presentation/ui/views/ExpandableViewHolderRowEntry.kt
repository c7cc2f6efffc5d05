/*
 * One label/value row; the value renders plain unless bold is requested.
 */
package com.talsavio.orchestrator.presentation.ui.views

data class ExpandableViewHolderRowEntry(
        val labelText: String,
        val valueText: String,
        val isValueTextBold: Boolean = false
)
