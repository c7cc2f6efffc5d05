/*
 * Drives WebHookNotificationProcessorImpl against StubServer and reads back the Webhooks rows it
 * stored. setUp signs in through a client that rewrites the URL and adds the auth header. The
 * processor is built lazily from that Retrofit, with push token "push-1" and device id "device-1"
 * from stubs. One test checks that a single hook carries both values in its URL. The other
 * switches the folder, refreshes permissions through PermissionsRepository, and waits for the role
 * segment of the hook URL to change from user to admin.
 */
package com.talsavio.orchestrator.repository

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.api.WebhookApi
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.auth.interceptors.AuthHeaderInterceptor
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.data.model.AuthenticationRequest
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.language.LanguageProvider
import com.talsavio.orchestrator.language.LocaleLanguageProvider
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.notification.NotificationLifecycle
import com.talsavio.orchestrator.notification.NotificationTokenSource
import com.talsavio.orchestrator.state.AuthTokenStore
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.WebHookState
import com.talsavio.preferences.d.AppSettings
import com.talsavio.preferences.session.SessionStore
import com.talsavio.stub.server.StubServer
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** This device's push webhook is registered on the server (odata/Webhooks) with its id and push token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebHookRegistrationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer()
    private val runtime = AuthTokenStore()
    private lateinit var retrofit: Retrofit

    @Before
    fun setUp() {
        val baseUrl = server.start(0)
        // Koin provides the NotificationLifecycle and LanguageProvider singles.
        startKoin {
            modules(module {
                single { NotificationLifecycle() }
                single<LanguageProvider> { LocaleLanguageProvider() }
            })
        }
        val loginType = object : LoginTypeSource {
            override var loginType = LoginType.OnPremiseBasic
            override fun clear() {}
        }
        val client = OkHttpClient.Builder()
            .addInterceptor(UrlInterceptor(loginType, AppEnvironment(app)).apply { setUrl(baseUrl) })
            .addInterceptor(AuthHeaderInterceptor(runtime, stub(FeatureSet2::class.java)))
            .build()
        retrofit = Retrofit.Builder().baseUrl("http://localhost/").client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build()
        val login = retrofit.create(AccountApi::class.java)
            .authenticate(AuthenticationRequest("Default", "admin", "Password1!")).execute().body()
        // The !! fails setUp if the login returns no result.
        runtime.setAccessToken(login?.result!!)
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
        // UserManager is process-wide, so the Invoices folder set by a test is cleared for later
        // tests.
        UserManager.setCurrentOrganizationUnit(OrganizationUnit(null, null))
    }

    /**
     * Built lazily, on first use in a test body, after setUp has assigned retrofit. Reading the
     * lateinit property in a plain initializer would throw UninitializedPropertyAccessException.
     */
    private val processor by lazy {
        WebHookNotificationProcessorImpl(
            retrofit.create(WebhookApi::class.java),
            object : NotificationTokenSource {
                override suspend fun fetchNotificationToken() = "push-1"
            },
            WebHookState(),
            stub(SessionStore::class.java) { if (it == "getTenantDisplayName") "Default" else null },
            stub(WebSettingsProvider::class.java),
            stub(AppSettings::class.java) { if (it == "getDeviceSecureId") "device-1" else null }
        )
    }

    @Test
    fun enablingNotificationsRegistersTheDevicesWebhook() {
        runBlocking {
            // checkConnection runs before sendWebHookEvents, in the same order in both tests.
            processor.checkConnection()
            processor.sendWebHookEvents(true, listOf(WebHookEvent("job.faulted")))
        }

        val hooks = server.rows("Webhooks").map { it.get("Url").asString }
        // Exactly one hook URL holds the device id followed by the push token.
        assertEquals(1, hooks.count { it.contains("/device-1/push-1/") })
        assertTrue(processor.isEnabled())
    }

    /** The hook's URL names the task role; Invoices' roles add task assignment, which makes the user a task admin there. */
    @Test
    fun switchingToAFolderThatChangesTheTaskRoleRefreshesTheWebhook() {
        PermissionRegistry.instance.updateAvailablePermissions(listOf("Tasks.View", "Tasks.Edit"))
        runBlocking {
            processor.checkConnection()
            processor.sendWebHookEvents(true, listOf(WebHookEvent("job.faulted")))
        }
        // Takes the second-to-last URL segment. For example "a/b/user/c" splits into four parts
        // and index 2 gives "user". A URL ending in "/" gives the segment before that slash.
        // single() fails unless exactly one hook row exists, so the role change must update the
        // hook rather than add one.
        fun role() = server.rows("Webhooks").single().get("Url").asString.split("/").let { it[it.size - 2] }
        assertEquals("user", role())

        UserManager.setCurrentOrganizationUnit(OrganizationUnit("Invoices", 3))
        // The new role is written later, so it is awaited below.
        PermissionsRepository(retrofit.create(AccountApi::class.java), processor).refreshPermissions()

        // Runs at most 500 rounds. While the role is still "user", each round idles the main
        // looper and sleeps 10 ms, about five seconds in all. Once the role changes, the remaining
        // rounds do nothing.
        repeat(500) { if (role() == "user") { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals("admin", role())
    }

    private fun <T> stub(type: Class<T>, answer: (String) -> Any? = { null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            answer(method.name) ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        })
}
