/*
 * Chooses the tasks endpoint for a page request from the folder scope and user type, and returns
 * the unsent call with paging, filter, sort and search passed unchanged.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.response.TasksResponse
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskUserType
import retrofit2.Call

/**
 * Fetch tasks
 */
fun fetchTasks(
    pagingService: OrchestratorODataApi,
    taskUserType: TaskUserType,
    acrossFolders: Boolean,
    pageSize: Int,
    skip: Int,
    filter: String?,
    sort: String?,
    search: String?
): Call<TasksResponse> {
    // across folders, a task admin uses the admin endpoint
    return if (acrossFolders && taskUserType == TaskUserType.TASK_ADMIN) {
        pagingService.getTasksAcrossFoldersForAdmin(pageSize, skip, filter, sort, search)
    } else if (acrossFolders) {
        // Any other user type across folders gets the regular cross-folder endpoint.
        pagingService.getTasksAcrossFolders(pageSize, skip, filter, sort, search)
    } else {
        // Within a folder, the user type plays no part.
        pagingService.getTasks(pageSize, skip, filter, sort, search)
    }
}
