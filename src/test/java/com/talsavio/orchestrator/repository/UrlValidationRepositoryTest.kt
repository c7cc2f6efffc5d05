/*
 * Drives UrlValidationRepository.validateUrl against real HTTP servers and reads the result from
 * its validation LiveData. setUp routes Retrofit through a UrlInterceptor and posts callbacks to
 * the main looper. A SessionStore stub records whatever URL is passed to setUrlBase in savedUrl.
 * The accepted cases use StubServer, once with its seed edited to list two API versions. The
 * rejected case uses a MockWebServer whose api-supported-versions header is 5. validate idles the
 * Robolectric main looper while polling, because the results only arrive through callbacks posted
 * there.
 */
package com.talsavio.orchestrator.repository

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.GatedAnalyticsGateway
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.MetadataApi
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.data.model.UrlValidationState
import com.talsavio.orchestrator.misc.OrchestratorSettingsManagerImpl
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.preferences.d.AppSettings
import com.talsavio.preferences.session.SessionStore
import com.talsavio.stub.server.StubServer
import java.lang.reflect.Proxy
import java.nio.file.Files
import java.nio.file.Paths
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

/** The on-premise URL check: the server's API version decides, and only an accepted URL is saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UrlValidationRepositoryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Stays null unless setUrlBase was called. JUnit makes a new instance for each test, so a URL
     * saved by one test cannot show up in another.
     */
    private var savedUrl: String? = null
    private lateinit var repository: UrlValidationRepository

    @Before
    fun setUp() {
        // Only one global Koin context may run at a time. tearDown stops it so the next test's
        // startKoin does not fail.
        startKoin { modules(module { single<AnalyticsGateway> { GatedAnalyticsGateway() } }) }
        val loginType = object : LoginTypeSource {
            override var loginType = LoginType.None
            override fun clear() {}
        }
        // The same interceptor instance goes into the OkHttp client and into the repository below.
        val urlInterceptor = UrlInterceptor(loginType, AppEnvironment(app))
        // The app's client delivers callbacks on the main thread, as Retrofit does on a device.
        val retrofit = Retrofit.Builder().baseUrl("http://localhost/")
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .client(OkHttpClient.Builder().addInterceptor(urlInterceptor).build())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build()
        // The SessionStore stub copies the first argument of setUrlBase into savedUrl and returns
        // null for every call. The remaining collaborators are plain stubs or real objects.
        repository = UrlValidationRepository(
            retrofit.create(MetadataApi::class.java), urlInterceptor,
            stub(SessionStore::class.java) { name, args -> if (name == "setUrlBase") savedUrl = args?.get(0) as String; null },
            stub(AppSettings::class.java), retrofit.create(AccountApi::class.java), OrchestratorSettingsManagerImpl(),
            stub(RestrictionRepository::class.java), stub(AnalyticsPropertyProvider::class.java),
            stub(FeatureFlagClient::class.java), stub(SettingsStore::class.java)
        )
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun currentServerIsAcceptedWithSsoAndSaved() = assertAcceptedWithSsoAndSaved(StubServer())

    /** A server names every API version it supports, separated by commas. */
    @Test
    fun serverListingSeveralApiVersionsIsAcceptedAndSaved() {
        // Reads the seed relative to the working directory and swaps the exact text "apiVersion":
        // "15.0" for a comma list. If that text is absent, replace changes nothing and the server
        // runs with the unedited seed.
        val seed = Files.readString(Paths.get("stubs/server-seed.json")).replace("\"apiVersion\": \"15.0\"", "\"apiVersion\": \"1.0, 15.0\"")
        // The edited seed goes to a temporary file so the shared seed file stays unchanged.
        assertAcceptedWithSsoAndSaved(StubServer(Files.createTempFile("seed", ".json").also { Files.writeString(it, seed) }))
    }

    private fun assertAcceptedWithSsoAndSaved(server: StubServer) {
        val url = server.start(0)
        try {
            assertEquals(UrlValidationState.VERSION_VALID_WITH_SSO, validate(url))
            assertEquals(url, savedUrl)
        } finally {
            // Stops the server even when an assertion above throws.
            server.stop()
        }
    }

    @Test
    fun serverBelowApiVersionSixIsRejectedAndNotSaved() {
        val server = MockWebServer()
        // Enqueues one response that advertises version 5 only, with a minimal body.
        server.enqueue(MockResponse().setHeader("api-supported-versions", "5").setBody("<edmx/>"))
        server.start()
        try {
            assertEquals(UrlValidationState.VERSION_INVALID, validate(server.url("/").toString()))
            assertNull(savedUrl)
        } finally {
            server.shutdown()
        }
    }

    /**
     * Polls up to 100 times, 50 ms apart, so for about five seconds. Each round idles the main
     * looper so posted callbacks run. It returns null if no tagged result arrived, which makes the
     * caller's assertEquals fail.
     */
    private fun validate(url: String): UrlValidationState? {
        repository.validateUrl(url)
        val status = repository.getValidationStatusLiveData()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            (status.value as? TaggedValue<*, *>)?.let { return it.tag as UrlValidationState }
            Thread.sleep(50)
        }
        return null
    }

    /**
     * A proxy method that returns null for a primitive return type throws a NullPointerException.
     * So a null answer becomes false for boolean methods and "" for String methods. Every other
     * type still gets null.
     */
    private fun <T> stub(type: Class<T>, answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method.name, args) ?: when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                String::class.java -> ""
                else -> null
            }
        })
}
