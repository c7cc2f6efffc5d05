/*
 * Extends a TypedResult of TasksResponse and load type with the TaskSortType for that data.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.response.TasksResponse
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType

class TasksSortedResponse(val taskSortType: TaskSortType, responseData: TasksResponse, apiType: TaskDataSource.LoadType): TypedResult<TasksResponse, TaskDataSource.LoadType>(responseData, apiType)
