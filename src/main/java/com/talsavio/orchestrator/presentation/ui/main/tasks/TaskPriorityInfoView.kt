/*
 * Holds the colour, text and drawable resource ids for one task priority.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

data class TaskPriorityInfoView(val priorityColorResId: Int, val priorityTextId: Int, val priorityDrawableResId: Int)
