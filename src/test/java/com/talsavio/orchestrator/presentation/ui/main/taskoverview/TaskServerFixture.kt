package com.talsavio.orchestrator.presentation.ui.main.taskoverview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import com.talsavio.orchestrator.BackendFixture
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorService
import com.talsavio.orchestrator.repository.TaskDataSource
import com.talsavio.orchestrator.repository.TasksRepositoryImpl
import com.talsavio.orchestrator.state.TaskStateStore
import com.talsavio.orchestrator.stub

/**
 * The backend stand-in, signed in as admin (user 1), with the task screens' own data layer on top:
 * TaskDataSource for the lists and TasksRepositoryImpl as the TaskApi, over one task store.
 */
class TaskServerFixture(permissions: List<String>) : BackendFixture(permissions) {
    val tasks = TaskStateStore()

    fun pagingSource() = TaskDataSource(api(OrchestratorODataApi::class.java), tasks, features)

    fun taskApi() = TasksRepositoryImpl(
        api(OrchestratorService::class.java),
        api(OrchestratorODataApi::class.java),
        tasks,
        stub(com.talsavio.realm.favorite.DeviceActionCountStore::class.java),
        features
    )

    private val viewModels = ViewModelStore()

    /** Keeps [viewModel] until [stop] clears it, as a screen's store would. */
    fun <T : ViewModel> keep(viewModel: T): T = viewModel.also { viewModels.put(it.toString(), it) }

    override fun stop() {
        viewModels.clear()
        super.stop()
    }

    companion object {
        val ADMIN = listOf("Tasks.View", "Tasks.Edit", "TaskAssignment.Create", "Tasks.Delete")
    }
}
