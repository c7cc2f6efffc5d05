/*
 * Pairs a list item with an index; as a data class, equality compares both.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.parameter

import com.talsavio.orchestrator.presentation.ui.main.detail.items.ListItem

data class StartJobItemWithIndex<T> (
    val addOrEditItem: ListItem<T>,
    val index: Int
)
