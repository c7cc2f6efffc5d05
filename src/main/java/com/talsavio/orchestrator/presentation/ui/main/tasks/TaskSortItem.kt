/*
 * Pairs a sort type with its selection. isSelected is mutable and part of equals and hashCode, so
 * flipping it changes how the item compares.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

data class TaskSortItem(val taskSortType: TaskSortType, var isSelected: Boolean)
