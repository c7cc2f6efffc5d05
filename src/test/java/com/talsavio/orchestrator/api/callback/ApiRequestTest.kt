/*
 * Starts a MockWebServer on HTTPS with a freshly made self-signed localhost certificate. The
 * server answers OpenID discovery and token calls itself, and every other path gets the next
 * queued reply or a default {"Id":1}. Koin is given the notification lifecycle, the AppAuth
 * connection builder, the refresh handler and a TokenRefresher wired to runtimeAuth. Each request
 * builds the license client with the app's trust manager and URL rewriting. Every test's first
 * request fails on the unknown certificate and is then accepted, so later requests get through and
 * their results can be checked.
 */
package com.talsavio.orchestrator.api.callback

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.endpoints.LicenseApi
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.auth.AuthConfig
import com.talsavio.orchestrator.auth.AuthServiceManager
import com.talsavio.orchestrator.auth.IdTokenStore
import com.talsavio.orchestrator.auth.TokenRefresher
import com.talsavio.orchestrator.auth.interceptors.TokenRefreshHandler
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.data.network.trust.CertificateHostnameVerifier
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.data.network.trust.TrustPasswordSource
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.notification.NotificationLifecycle
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityType
import com.talsavio.orchestrator.state.AuthTokenStore
import com.talsavio.orchestrator.state.CredentialStore
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.preferences.session.SessionStore
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.atomic.AtomicReference
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import net.openid.appauth.connectivity.ConnectionBuilder
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Requests of the app's API interfaces through performAndHandleApiRequest against a loopback HTTPS
 * server whose self-signed certificate the device does not know, on the URL the user typed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiRequestTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * One key pair per test instance. The server presents it and the test's AppAuth connections
     * trust it, while the first request shows that the app's trust manager does not yet accept it.
     */
    private val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
    private val trusted = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build()
    private val server = MockWebServer()
    private val runtimeAuth = AuthTokenStore()
    /**
     * Replies for API paths, taken front first. An empty queue makes the dispatcher answer 200
     * with {"Id":1}.
     */
    private val replies = ArrayDeque<MockResponse>()
    /**
     * Form bodies of token endpoint calls, so tests can count refreshes and read which refresh
     * token was sent.
     */
    private val tokenRequests = mutableListOf<String>()
    /**
     * One instance backs every client that licenseApi() builds in a test, which is what lets a
     * certificate accepted after the first request carry over to the next client.
     */
    private val trustManager = OrchestratorTrustManager()

    private val loginType = object : LoginTypeSource {
        override var loginType = LoginType.OnPremiseSso
        override fun clear() {}
    }

    /** AppAuth over the test's trust in the server certificate (the app's own factory allows the device's CAs only). */
    private val connections = ConnectionBuilder { uri ->
        (URL(uri.toString()).openConnection() as HttpsURLConnection).apply { sslSocketFactory = trusted.sslSocketFactory() }
    }

    /**
     * Answers every interface call with answer(method name). Nothing defaults for Boolean methods,
     * so answer must return a value for them, because a proxy returning null for a primitive
     * return type throws.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any? = { null }): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    @Before
    fun setUp() {
        // With false the server is not a CONNECT tunnel proxy. It speaks TLS directly with the
        // held certificate.
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            // Dispatch is by path alone. Discovery and token paths are served for AppAuth, and
            // every other path, which means the API calls, drains replies.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/identity/.well-known/openid-configuration" -> MockResponse().setBody(discovery())
                "/identity/connect/token" -> {
                    // The body is recorded before replying, so the refresh test can check for
                    // refresh_token=refresh-1.
                    tokenRequests += request.body.readUtf8()
                    // Every refresh returns access-2 and refresh-2 plus a fresh ID token, which
                    // are the values the refresh test expects to find in runtimeAuth afterwards.
                    MockResponse().setBody("""{"access_token":"access-2","token_type":"Bearer","expires_in":3600,
                        "refresh_token":"refresh-2","id_token":"${idToken()}"}""")
                }
                else -> replies.removeFirstOrNull() ?: MockResponse().setBody("""{"Id":1}""")
            }
        }
        // start() binds a free port, and both the identity URL below and the discovery body embed
        // it.
        server.start()
        // getStoredToken returns this identity base URL. The other CredentialStore members do
        // nothing.
        val identity = server.url("/identity").toString()
        val credentials = object : CredentialStore {
            override fun getStoredToken() = identity
            override fun setStoredToken(storedToken: String) {}
            override fun clear() {}
        }
        // Every settings query except getTenantName answers false, so no Boolean method gets null
        // back from the proxy.
        val settings = stub<WebSettingsProvider> { if (it == "getTenantName") "2021.10" else false }
        // runtimeAuth is the first token store passed in, and it is where the refresh test expects
        // the new tokens. The second AuthTokenStore and the stubbed ID-token and session stores
        // are never inspected.
        val refresher = TokenRefresher(AuthServiceManager(app, connections, settings), runtimeAuth, AuthTokenStore(),
            stub<IdTokenStore>(), AuthConfig("mobile", Uri.parse("app:/in"), Uri.parse("app:/out"), "openid", credentials,
                stub<SessionStore>()), loginType)
        // Koin is global, so tearDown's stopKoin is required: otherwise the next test's startKoin
        // would fail because a graph is already started.
        startKoin {
            androidContext(app)
            modules(module {
                single { NotificationLifecycle() }
                single { connections }
                single { TokenRefreshHandler(loginType) }
                single { refresher }
            })
        }
        // The trust manager is initialized once in setUp, so every client that licenseApi() builds
        // shares the same initialized instance.
        trustManager.initialize(object : TrustPasswordSource {
            override fun getPassword() = "keystore-password"
        })
    }

    @After
    fun tearDown() {
        // JUnit creates a new ApiRequestTest for each test, so each test gets its own server and
        // certificate, and shutdown frees that server's port.
        server.shutdown()
        stopKoin()
    }

    /**
     * Issuer and endpoints use the server's own URL, so discovery points AppAuth back at this
     * server. token_endpoint matches the dispatcher's /identity/connect/token path.
     */
    private fun discovery(): String {
        val issuer = server.url("/identity").toString()
        return """{"issuer":"$issuer","authorization_endpoint":"$issuer/connect/authorize","token_endpoint":"$issuer/connect/token",
            "jwks_uri":"$issuer/jwks","response_types_supported":["code"],"subject_types_supported":["public"],
            "id_token_signing_alg_values_supported":["RS256"]}"""
    }

    /**
     * Builds an unsigned JWT: the header says alg none, the issuer matches the discovery issuer,
     * the audience is mobile as in AuthConfig's client id, and exp is one hour after iat. The
     * signature segment is the literal sig.
     */
    private fun idToken(): String {
        val now = System.currentTimeMillis() / 1000
        // URL-safe base64 without padding, which is the encoding of JWT segments.
        val encode = { json: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray()) }
        return encode("""{"alg":"none"}""") + "." + encode("""{"iss":"${server.url("/identity")}","sub":"bob","aud":"mobile",
            "exp":${now + 3600},"iat":$now}""") + ".sig"
    }

    /** The license API as the app builds it: base http://localhost/ rewritten to the typed URL, the app's TLS checks. */
    private fun licenseApi(): LicenseApi {
        // server.url("/") is an https URL carrying the mock server's port, so requests leave over
        // TLS even though Retrofit's base is http.
        val urlInterceptor = UrlInterceptor(loginType, AppEnvironment(app)).apply { setUrl(server.url("/").toString()) }
        // A TLSv1.2 context with no key managers and the app's trust manager alone, so a server
        // certificate passes only if that manager accepts it.
        val tls = SSLContext.getInstance("TLSv1.2").apply { init(null, arrayOf(trustManager), SecureRandom()) }
        val client = OkHttpClient.Builder()
            .sslSocketFactory(tls.socketFactory, trustManager)
            .hostnameVerifier(CertificateHostnameVerifier(trustManager))
            .addInterceptor(urlInterceptor)
            .build()
        return Retrofit.Builder().baseUrl("http://localhost/").client(client)
            .addConverterFactory(MoshiConverterFactory.create()).build().create(LicenseApi::class.java)
    }

    /** Runs the request off the main thread while the main looper delivers AppAuth's callbacks. */
    private fun request(api: LicenseApi = licenseApi()): ApiResult {
        // Filled by the worker thread. The AtomicReference makes the result visible to the polling
        // test thread.
        val result = AtomicReference<ApiResult>()
        // runBlocking runs on a separate thread. If it ran on the test thread, nothing would idle
        // the main looper while the request waits.
        thread { result.set(runBlocking { api.getLicense().performAndHandleApiRequest() }) }
        // Polls every 10 ms, with no time limit, until the worker has stored a result.
        while (result.get() == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.get()
    }

    private fun acceptServerCertificate() {
        // The answer comes back through a callback and is awaited the same way as in request(), by
        // idling the main looper every 10 ms. The test then requires the answer to be true.
        val accepted = AtomicReference<Boolean>()
        trustManager.acceptPendingUntrustedAuthorityCertificates { accepted.set(it) }
        while (accepted.get() == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(accepted.get())
    }

    @Test
    fun untrustedCertificateIsRecoverableAndAcceptedOnce() {
        // On first contact the certificate is unknown, and the app is expected to report a
        // recoverable SSL handshake error rather than a plain failure.
        val first = request()
        assertEquals(ApiCallback.ErrorType.SSL_HANDSHAKE_RECOVERABLE_ERROR, (first as ApiResult.ErrorResult).apiErrorType)

        acceptServerCertificate()
        // request() builds a new client, but it shares the trust manager, so the certificate
        // accepted above lets this call through.
        assertTrue(request().isSuccess)
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheCallResent() {
        // The overload taking the first result asserts that it was an error and then accepts the
        // certificate. The remaining tests open the same way.
        acceptServerCertificate(request())
        // Seeds the refresh token that the refresher must send. The token reply then replaces it
        // with refresh-2.
        runtimeAuth.setRefreshToken("refresh-1")
        // Only one 401 is queued, so the resent call finds the queue empty and gets the default
        // 200 {"Id":1}.
        replies += MockResponse().setResponseCode(HttpURLConnection.HTTP_UNAUTHORIZED)

        val result = request()

        assertTrue(result.isSuccess)
        // Exactly one token call is allowed, since a second would mean the refresh ran twice for a
        // single 401.
        assertEquals(1, tokenRequests.size)
        assertTrue(tokenRequests.single().contains("refresh_token=refresh-1"))
        assertEquals("access-2", runtimeAuth.getAccessToken())
        assertEquals("refresh-2", runtimeAuth.getRefreshToken())
    }

    @Test
    fun maintenanceAndLicenceErrors() {
        acceptServerCertificate(request())
        // Three replies for the next three requests, in order: a 503 with error code 1025, a 200
        // with a valid body that carries the maintenance header, and a 403 with code 1403.
        replies += MockResponse().setResponseCode(503).setBody("""{"errorCode":1025,"message":"Maintenance"}""")
        replies += MockResponse().setHeader("X-UIPATH-Maintenance", "true").setBody("""{"Id":1}""")
        replies += MockResponse().setResponseCode(403).setBody("""{"errorCode":1403,"message":"The license has expired"}""")

        assertEquals(ApiCallback.ErrorType.MAINTENANCE_MODE_ERROR, (request() as ApiResult.ErrorResult).apiErrorType)
        // The second reply is a 200 with a valid body, yet it is still expected to count as
        // maintenance mode because of the header alone.
        assertEquals(ApiCallback.ErrorType.MAINTENANCE_MODE_ERROR, (request() as ApiResult.ErrorResult).apiErrorType)
        // Licence expiry comes back as a Failure rather than an ErrorResult. Its message is the
        // app's own string resource, not the server's message text.
        val licence = request() as ApiResult.Failure
        assertEquals(ApiCallback.FailureType.ACCESS_DENIED_FAILURE, licence.failureType)
        assertEquals(1403, licence.errorCode)
        assertEquals(app.getString(R.string.login_no_license_message), licence.failureMessage)
    }

    @Test
    fun errorCodeWithoutMessageDecidesTheFailure() {
        acceptServerCertificate(request())
        // A 400 whose body has errorCode 1101 and no message field.
        replies += MockResponse().setResponseCode(HttpURLConnection.HTTP_BAD_REQUEST).setBody("""{"errorCode":1101}""")

        val failure = request() as ApiResult.Failure
        // With no message, the expected failure type follows from code 1101 alone.
        assertEquals(ApiCallback.FailureType.ORGANIZATION_UNIT_REQUIRED_FAILURE, failure.failureType)
        assertEquals(1101, failure.errorCode)
    }

    private fun acceptServerCertificate(first: ApiResult) {
        assertTrue(first is ApiResult.ErrorResult)
        acceptServerCertificate()
    }
}
