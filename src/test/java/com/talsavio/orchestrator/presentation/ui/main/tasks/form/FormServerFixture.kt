package com.talsavio.orchestrator.presentation.ui.main.tasks.form

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.FileUploadApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorService
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.auth.interceptors.AuthHeaderInterceptor
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.data.model.AuthenticationRequest
import com.talsavio.orchestrator.data.model.response.TaskValue
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.UserInfo
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.notification.NotificationLifecycle
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.TaskFormRepositoryImpl
import com.talsavio.orchestrator.repository.TasksRepositoryImpl
import com.talsavio.orchestrator.state.AuthTokenStore
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.TaskStateStore
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.DeviceActionCountStore
import com.talsavio.stub.server.StubServer
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The backend stand-in signed in as admin (user 1) with task rights, and the task screens' data layer
 * on top of it: TasksRepositoryImpl as the TaskApi and TaskFormRepositoryImpl as the form/bucket service.
 */
class FormServerFixture {
    val server = StubServer()
    val features: FeatureSet2 = stub(FeatureSet2::class.java)
    private val baseUrl = server.start(0)
    private val loginType = object : LoginTypeSource {
        override var loginType = LoginType.OnPremiseBasic
        override fun clear() {}
    }
    private val retrofit: Retrofit

    init {
        val app: Application = ApplicationProvider.getApplicationContext()
        startKoin { modules(module { single { NotificationLifecycle() }; single { app } }) }
        val tokens = AuthTokenStore()
        val client = OkHttpClient.Builder()
            .addInterceptor(UrlInterceptor(loginType, AppEnvironment(app)).apply { setUrl(baseUrl) })
            .addInterceptor(AuthHeaderInterceptor(tokens, stub(FeatureSet2::class.java, booleans = false)))
            .build()
        retrofit = Retrofit.Builder().baseUrl("http://localhost/").client(client)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build()
        val login = api(AccountApi::class.java)
            .authenticate(AuthenticationRequest("Default", "admin", "Password1!")).execute().body()
        tokens.setAccessToken(login?.result!!)
        UserManager.setCurrentUser(UserInfo(null, "admin", "Ada Admin", 1, null, "Admin", "admin"))
        PermissionRegistry.updateAvailablePermissions(listOf("Tasks.View", "Tasks.Edit", "TaskAssignment.Create", "Tasks.Delete"))
    }

    fun <T> api(type: Class<T>): T = retrofit.create(type)

    fun taskApi() = TasksRepositoryImpl(api(OrchestratorService::class.java), api(OrchestratorODataApi::class.java),
        TaskStateStore(), stub(DeviceActionCountStore::class.java), features)

    fun formService() = TaskFormRepositoryImpl(api(OrchestratorService::class.java), api(FileUploadApi::class.java), loginType,
        stub(EnvironmentSource::class.java), stub(SessionStore::class.java) { if (it == "getUrlBase") baseUrl else null })

    /** The form screen's view model as Koin builds it (TaskFormDefinition). */
    fun formViewModel() = TaskFormActivityViewModel(taskApi(), formService(), features, stub(RealmItemStore::class.java, booleans = false))

    /** A task as the list screens hand it to the form: the server's row, read back with Moshi. */
    fun task(id: Int): TaskValue = Moshi.Builder().build().adapter(TaskValue::class.java).fromJson(row("Tasks", id).toString())!!

    fun row(set: String, id: Int): JsonObject = server.rows(set).first { it.get("Id").asInt == id }

    fun form(taskId: Int): JsonObject = server.rows("TaskForms").first { it.get("id").asInt == taskId }

    fun stop() {
        server.stop()
        stopKoin()
        PermissionRegistry.updateAvailablePermissions(emptyList())
        UserManager.clearCurrentUser()
    }

    /** Runs the main looper until [done] holds (replies arrive on it), for up to 5 s. */
    fun await(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    companion object {
        /** An interface answered by [answer] per method name; Booleans otherwise answer [booleans]. */
        fun <T> stub(type: Class<T>, booleans: Boolean = true, answer: (String) -> Any? = { null }): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                answer(method.name) ?: if (method.returnType == Boolean::class.javaPrimitiveType) booleans else null
            })
    }
}
