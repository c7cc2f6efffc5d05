/*
 * Actions from the tasks page: an item action whose user type and action kind default to null, or
 * a sort choice that defaults to unselected.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

import com.talsavio.orchestrator.data.model.response.TaskValue

sealed class TaskPageAction {
    class TaskItemAction(val taskValue: TaskValue, val userType: TaskUserType? = null, val action: TaskActionType? = null) : TaskPageAction()
    class SortAction(val sortType: TaskSortType, val isSelected: Boolean = false) : TaskPageAction()
}
