package com.talsavio.orchestrator.presentation.ui.main.queues

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.talsavio.analytics.AnalyticsGateway
import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.auth.interceptors.AuthHeaderInterceptor
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.data.model.AuthenticationRequest
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.BaseFilterManager
import com.talsavio.orchestrator.filter.JobFilterController
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.ProcessScheduleFilter
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.UserInfo
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.notification.NotificationLifecycle
import com.talsavio.orchestrator.state.AuthTokenStore
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.QueuesStoreImpl
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.migrations.AppRealmMigration
import com.talsavio.stub.server.StubServer
import io.realm.Realm
import io.realm.RealmConfiguration
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The backend stand-in, signed in as admin, with the app's own Retrofit endpoints on top, for the
 * queue and process screens' view models.
 */
class QueueServerFixture(permissions: List<String> = ADMIN) {
    val server = StubServer()
    /** Every server feature on, as the feature manager answers for a current server. */
    val features: FeatureSet2 = stub(FeatureSet2::class.java)
    val queues = QueuesStoreImpl()
    val loginType = object : LoginTypeSource {
        override var loginType = LoginType.OnPremiseBasic
        override fun clear() {}
    }
    val tokens = AuthTokenStore()
    val baseUrl: String = server.start(0)
    val session: SessionStore = stub(SessionStore::class.java) {
        when (it) {
            "getTenantId", "getTenantName" -> "Default"
            "getUrlBase" -> baseUrl
            else -> null
        }
    }
    private val settings = stub(WebSettingsProvider::class.java)
    private val transactionsFilter = JobFilterController(settings, features)
    private val queuesFilter = ProcessScheduleFilter(settings, features)
    /** The app's shared list filters: the queues list's and the transactions list's. */
    val filters: FilterProvider = object : FilterProvider by stub(FilterProvider::class.java) {
        override fun getFilter(filterType: ListPageType): BaseFilterManager =
            if (filterType == ListPageType.QUEUES) queuesFilter else transactionsFilter
    }
    private val retrofit: Retrofit

    init {
        val app: Application = ApplicationProvider.getApplicationContext()
        startKoin {
            modules(module {
                single { NotificationLifecycle() }
                single { stub(AnalyticsGateway::class.java) }
            })
        }
        // The favourite and process stores write through the in-memory Realm.
        val realm = RealmConfiguration.Builder().name("queues-test.realm").schemaVersion(14)
            .migration(AppRealmMigration()).build()
        Realm.init(app)
        Realm.deleteRealm(realm)
        Realm.setDefaultConfiguration(realm)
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
        PermissionRegistry.updateAvailablePermissions(permissions)
    }

    fun <T> api(type: Class<T>): T = retrofit.create(type)

    /** The server's rows of one set, by id. */
    fun row(set: String, id: Int) = server.rows(set).firstOrNull { it.get("Id").asInt == id }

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
        val ADMIN = listOf(
            "Queues.View", "Queues.Create", "Queues.Edit", "Queues.Delete", "Transactions.View",
            "Processes.View", "Processes.Edit", "Processes.Delete", "Jobs.View", "Jobs.Create"
        )

        /** Keeps a LiveData active, as a screen observing it does, and returns it. */
        fun <T> LiveData<T>.observed(): LiveData<T> = also { it.observeForever { } }

        /** An interface answered by [answer] per method name; Booleans otherwise answer [booleans]. */
        fun <T> stub(type: Class<T>, booleans: Boolean = true, answer: (String) -> Any? = { null }): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                answer(method.name) ?: if (method.returnType == Boolean::class.javaPrimitiveType) booleans else null
            })
    }
}
