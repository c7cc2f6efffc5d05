/*
 * Tests sign-in through LoginRepositoryImpl.fetchFavoriteJobs against a StubServer. Retrofit is
 * built on a placeholder localhost base with only the UrlInterceptor in its client. The stub
 * server's address is handed to the repository only as the session's getUrlBase. Two separate
 * AuthTokenStore instances, runtime and disk, show that a successful sign-in writes the token to
 * both. The session proxy records the user and tenant names in the saved map. The server starts
 * before Koin in setUp, and tearDown stops both.
 */
package com.talsavio.orchestrator.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.network.result.isSuccess
import com.talsavio.orchestrator.notification.NotificationLifecycle
import com.talsavio.orchestrator.state.AuthTokenStore
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.preferences.session.SessionStore
import com.talsavio.stub.server.StubServer
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

/** On-premise sign-in against the backend stand-in on a loopback port, at the URL the user typed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginRepositoryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer()
    /**
     * Holds each recorded session setter call by method name. It stays empty when nothing is
     * saved.
     */
    private val saved = mutableMapOf<String, Any?>()
    private val disk = AuthTokenStore()
    private val runtime = AuthTokenStore()
    private lateinit var repository: LoginRepositoryImpl

    @Before
    fun setUp() {
        val baseUrl = server.start(0)
        // Provides a NotificationLifecycle through Koin for code on the sign-in path that resolves
        // it.
        startKoin { modules(module { single { NotificationLifecycle() } }) }
        // Login type is fixed to OnPremiseBasic, and clear does nothing.
        val loginType = object : LoginTypeSource {
            override var loginType = LoginType.OnPremiseBasic
            override fun clear() {}
        }
        val urlInterceptor = UrlInterceptor(loginType, AppEnvironment(app))
        val api = Retrofit.Builder().baseUrl("http://localhost/")
            .client(OkHttpClient.Builder().addInterceptor(urlInterceptor).build())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build().create(AccountApi::class.java)
        // getUrlBase returns the stub server's address. The two setters store their first
        // argument. Every other session method returns null.
        val session = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SessionStore::class.java)) { _, method, args ->
            when (method.name) {
                "getUrlBase" -> baseUrl
                "setUserName", "setTenantName" -> { saved[method.name] = args[0]; null }
                else -> null
            }
        } as SessionStore
        // The two stores are passed in the order runtime, then disk.
        repository = LoginRepositoryImpl(api, urlInterceptor, runtime, disk, session)
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    @Test
    fun signInStoresTheTokenInBothStoresAndRemembersTheUser() {
        // fetchFavoriteJobs is a suspend function, so runBlocking runs it to completion on the
        // test thread.
        val result = runBlocking { repository.fetchFavoriteJobs("Default", "admin", "Password1!") }

        assertTrue(result.isSuccess())
        assertNotNull(runtime.getAccessToken())
        // Both stores must hold the same token.
        assertEquals(runtime.getAccessToken(), disk.getAccessToken())
        assertEquals("admin", saved["setUserName"])
        assertEquals("Default", saved["setTenantName"])
    }

    @Test
    fun wrongPasswordStoresNothing() {
        // Same tenant and user with a wrong password.
        val result = runBlocking { repository.fetchFavoriteJobs("Default", "admin", "wrong") }

        assertFalse(result.isSuccess())
        assertNull(runtime.getAccessToken())
        assertNull(disk.getAccessToken())
        // No user or tenant name is recorded on failure.
        assertTrue(saved.isEmpty())
    }
}
