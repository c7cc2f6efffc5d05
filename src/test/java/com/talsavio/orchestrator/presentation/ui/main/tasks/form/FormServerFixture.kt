package com.talsavio.orchestrator.presentation.ui.main.tasks.form

import com.google.gson.JsonObject
import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.BackendFixture
import com.talsavio.orchestrator.api.endpoints.FileUploadApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorService
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.presentation.ui.main.taskoverview.TaskServerFixture
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.TaskFormRepositoryImpl
import com.talsavio.orchestrator.repository.TasksRepositoryImpl
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.TaskStateStore
import com.talsavio.orchestrator.stub
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.DeviceActionCountStore

/**
 * The backend stand-in signed in as admin (user 1) with task rights, and the task screens' data layer
 * on top of it: TasksRepositoryImpl as the TaskApi and TaskFormRepositoryImpl as the form/bucket service.
 */
class FormServerFixture : BackendFixture(TaskServerFixture.ADMIN) {
    fun taskApi() = TasksRepositoryImpl(api(OrchestratorService::class.java), api(OrchestratorODataApi::class.java),
        TaskStateStore(), stub(DeviceActionCountStore::class.java), features)

    fun formService() = TaskFormRepositoryImpl(api(OrchestratorService::class.java), api(FileUploadApi::class.java), loginType,
        stub(EnvironmentSource::class.java), stub(SessionStore::class.java) { if (it == "getUrlBase") baseUrl else null })

    /** The form screen's view model as Koin builds it (TaskFormDefinition). */
    fun formViewModel() = TaskFormActivityViewModel(taskApi(), formService(), features, stub(RealmItemStore::class.java, booleans = false))

    /** A task as the list screens hand it to the form: the server's row, read back with Moshi. */
    fun task(id: Int): TaskValue = Moshi.Builder().build().adapter(TaskValue::class.java).fromJson(row("Tasks", id).toString())!!

    override fun row(set: String, id: Int): JsonObject = super.row(set, id)!!

    fun form(taskId: Int): JsonObject = server.rows("TaskForms").first { it.get("id").asInt == taskId }
}
