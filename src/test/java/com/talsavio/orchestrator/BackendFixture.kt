package com.talsavio.orchestrator

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.squareup.moshi.Moshi
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.auth.interceptors.AuthHeaderInterceptor
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.data.model.AuthenticationRequest
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.UserInfo
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.notification.NotificationLifecycle
import com.talsavio.orchestrator.state.AuthTokenStore
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.stub.server.StubServer
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The backend stand-in, signed in as admin (user 1) with [permissions], and the app's own Retrofit
 * endpoints on top of it (its URL and auth interceptors); replies arrive on the main looper.
 */
open class BackendFixture(permissions: List<String>) {
    val server = StubServer()
    /** Every server feature on, as the feature manager answers for a current server. */
    val features: FeatureSet2 = stub(FeatureSet2::class.java)
    val baseUrl: String = server.start(0)
    val loginType = object : LoginTypeSource {
        override var loginType = LoginType.OnPremiseBasic
        override fun clear() {}
    }
    val tokens = AuthTokenStore()
    private val retrofit: Retrofit

    init {
        val app: Application = ApplicationProvider.getApplicationContext()
        // API calls report to analytics and pause notifications, and filters read strings, through Koin.
        startKoin { modules(module { single { NotificationLifecycle() }; single { stub(AnalyticsGateway::class.java) }; single { app } }) }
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

    /** The server's row of one set, by id. */
    open fun row(set: String, id: Int): JsonObject? = server.rows(set).firstOrNull { it.get("Id").asInt == id }

    open fun stop() {
        PermissionRegistry.updateAvailablePermissions(emptyList())
        UserManager.clearCurrentUser()
        stopKoin()
        server.stop()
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
}

/** An interface answered by [answer] per method name; Booleans otherwise answer [booleans]. */
fun <T> stub(type: Class<T>, booleans: Boolean = true, answer: (String) -> Any? = { null }): T =
    type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        answer(method.name) ?: if (method.returnType == Boolean::class.javaPrimitiveType) booleans else null
    })

/** Runs the main looper until [condition] holds, for up to 10 s. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
