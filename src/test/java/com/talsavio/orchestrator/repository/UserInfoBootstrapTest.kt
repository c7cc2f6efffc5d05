/*
 * Runs UserInfoRepositoryImpl.fetchCurrentUser against StubServer and records the order of the
 * calls it makes. setUp first signs in through the same client to get an access token, then clears
 * the record. An OkHttp interceptor logs each request's last path segment and can fail one chosen
 * call, and the UserStore stub adds upsertUser to the same list. The tests check the full order,
 * that a failing step stops later calls, that a folder refusal is retried once, and that a changed
 * task role triggers one webhook connection check. UserManager and PermissionRegistry are
 * process-wide, so their state is reset or set in each test.
 */
package com.talsavio.orchestrator.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.GatedAnalyticsGateway
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.auth.interceptors.AuthHeaderInterceptor
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.data.model.AuthenticationRequest
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.feature.FeatureSet
import com.talsavio.orchestrator.feature.OrchestratorFeatureManager
import com.talsavio.orchestrator.misc.OrchestratorSettingsManagerImpl
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.notification.NotificationLifecycle
import com.talsavio.orchestrator.state.AuthTokenStore
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.ServerEnvironment
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.UserStore
import com.talsavio.stub.server.StubServer
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** After sign-in the current user is set up in a fixed order of calls against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserInfoBootstrapTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer()
    private val runtime = AuthTokenStore()
    /**
     * Holds HTTP call names and the upsertUser store call in the order they happened.
     */
    private val calls = mutableListOf<String>()
    /**
     * The call name to fail; null fails nothing.
     */
    private var failingCall: String? = null
    /**
     * The HTTP code and JSON body returned for the failing call.
     */
    private var failure = 500 to "{}"
    /**
     * Counts calls to the webhook processor's checkConnection.
     */
    private var webhookChecks = 0
    private lateinit var repository: UserInfoRepositoryImpl

    @Before
    fun setUp() {
        val baseUrl = server.start(0)
        startKoin {
            modules(module {
                single { NotificationLifecycle() }
                single<AnalyticsGateway> { GatedAnalyticsGateway() }
            })
        }
        // UserManager keeps its state across tests in the same process, so any earlier user and
        // state are cleared here.
        UserManager.resetUserState()
        UserManager.clearCurrentUser()
        val loginType = object : LoginTypeSource {
            override var loginType = LoginType.OnPremiseBasic
            override fun clear() {}
        }
        val settings = OrchestratorSettingsManagerImpl()
        val environment = object : EnvironmentSource {
            override var environment = ServerEnvironment.PRODUCTION
        }
        val features = OrchestratorFeatureManager(
            loginType, environment, settings, FeatureSet(), FeatureSet(), FeatureSet(), FeatureSet(false), FeatureSet()
        )
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val name = chain.request().url.encodedPath.substringAfterLast('/').substringAfterLast('.')
                calls += name
                // The count includes the call just added, so the first five calls with this name
                // fail and the sixth and later ones go to the server.
                if (name == failingCall && calls.count { it == name } <= 5) {
                    // Built without chain.proceed, so the server never sees a failed request.
                    Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(failure.first).message("Error")
                        .body(failure.second.toResponseBody("application/json".toMediaType())).build()
                } else chain.proceed(chain.request())
            }
            .addInterceptor(UrlInterceptor(loginType, AppEnvironment(app)).apply { setUrl(baseUrl) })
            .addInterceptor(AuthHeaderInterceptor(runtime, features))
            .build()
        val api = Retrofit.Builder().baseUrl("http://localhost/").client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build().create(AccountApi::class.java)
        // The login goes through the full chain. The token lands in the runtime store that
        // AuthHeaderInterceptor reads. The !! fails setUp if the login returns no result.
        runtime.setAccessToken(api.authenticate(AuthenticationRequest("Default", "admin", "Password1!")).execute().body()?.result!!)
        // Drops the login call's entry, so only the bootstrap's calls are compared.
        calls.clear()

        // Logging upsertUser into calls places the store write among the HTTP calls.
        val userStore = stub(UserStore::class.java) { name -> if (name == "upsertUser") calls += name; null }
        val session = stub(SessionStore::class.java) { name -> if (name == "getUrlBase") baseUrl else null }
        // The runtime store is shared with AuthHeaderInterceptor. A second, empty AuthTokenStore
        // fills the other token slot.
        repository = UserInfoRepositoryImpl(
            api, runtime, AuthTokenStore(), SessionRefresherImpl(api, settings), loginType, userStore, session,
            object : WebHookNotificationProcessor {
                override fun isEnabled() = false
                // Every connection check succeeds and increments webhookChecks.
                override suspend fun checkConnection(): ApiResult<Unit> =
                    ApiResult.Success(Unit, WebHookNotificationProcessor.Completed).also { webhookChecks++ }
                override suspend fun sendWebHookEvents(enabled: Boolean, events: List<WebHookEvent>): ApiResult<Unit> =
                    ApiResult.Success(Unit, WebHookNotificationProcessor.Completed)
            },
            features, settings,
            object : AnalyticsPropertyProvider {
                override fun buildProperties() = HashMap<String, String>()
                override fun reportProperties() {}
            }
        )
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    @Test
    fun currentUserIsSetUpInOrderAndStored() {
        val result = runBlocking { repository.fetchCurrentUser(false, true) }

        assertTrue(result.isSuccess())
        // The UserStore write falls between the folders call and the web settings call.
        assertEquals(
            listOf(
                "GetAuthenticationSettings", "GetLanguages", "GetCurrentUserExtended", "GetFoldersForCurrentUser",
                "upsertUser", "GetWebSettings", "GetFeatureFlags()", "GetCurrentPermissions"
            ),
            calls
        )
        assertEquals("admin", UserManager.getCurrentUserName())
        // Shows that the folders returned during the run reached UserManager.
        assertTrue(UserManager.hasFolder())
    }

    @Test
    fun aFailingStepEndsTheChain() {
        // This call now returns 500 with an empty JSON body for its first five attempts.
        failingCall = "GetWebSettings"

        val result = runBlocking { repository.fetchCurrentUser(false, true) }

        assertFalse(result.isSuccess())
        // No call after GetWebSettings was made, such as GetFeatureFlags().
        assertEquals("GetWebSettings", calls.last())
    }

    /**
     * A server that keeps refusing the permissions as outside the user's folders is retried once
     * with a fresh folder, then the chain ends. The stand-in refuses five times only, so a run
     * that retries without end stops too.
     */
    @Test
    fun aRepeatedFolderRefusalEndsTheChainAfterOneRetry() {
        failingCall = "GetCurrentPermissions"
        // Answers 400 with errorCode 1100 on each of the first five permission calls.
        failure = 400 to """{"errorCode":1100,"message":"Not associated"}"""

        val result = runBlocking { repository.fetchCurrentUser(false, true) }

        assertFalse(result.isSuccess())
        // Counts the first call plus one retry. Retrying without end would pass the five-failure
        // limit and show at least six.
        assertEquals(2, calls.count { it == "GetCurrentPermissions" })
    }

    /** New permissions that change the task role (none before, task user now) refresh the webhooks for it. */
    @Test
    fun aChangedTaskRoleRefreshesTheWebhooks() {
        // Sets the process-wide registry to no permissions before the run.
        PermissionRegistry.instance.updateAvailablePermissions(emptyList())

        runBlocking { repository.fetchCurrentUser(false, true) }

        // Exactly one connection check, so the role change refreshed the webhooks once.
        assertEquals(1, webhookChecks)
    }

    /**
     * This version has no default answer, so each caller supplies one. Null answers become false
     * for boolean, 0 for int and "" for String, because a proxy cannot return null for a primitive
     * type.
     */
    private fun <T> stub(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            answer(method.name) ?: when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                String::class.java -> ""
                else -> null
            }
        })
}
