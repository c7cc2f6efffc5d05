package com.talsavio.orchestrator.di

import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.auth.interceptors.AnnotationTagInterceptor
import com.talsavio.orchestrator.auth.interceptors.AuthInterceptor
import com.talsavio.orchestrator.auth.interceptors.AuthHeaderInterceptor
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.notification.NotificationLifecycle
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.data.network.trust.CertificateHostnameVerifier
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.data.network.trust.PersistedTrustPasswordSource
import com.talsavio.orchestrator.data.network.trust.TrustPasswordSource
import android.os.Handler
import android.os.Looper
import java.security.SecureRandom
import java.util.concurrent.Executor
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Specifies the interceptors, OkHttp clients and Retrofit instances to use.
 */
val networkModule = module {
    single<Moshi> {
        Moshi.Builder().build()
    }
    single {
        NotificationLifecycle()
    }
    single(named("cloudRpaHeaderInterceptor")) {
        AuthInterceptor(get(named("RuntimeAuthStorage")))
    }
    single(named("httpLoggingInterceptor")) {
        HttpLoggingInterceptor().apply {
            // This single instance is shared by all four clients, so changing the level here
            // changes logging for every one of them.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }
    // As a factory, this gives each injection a new verifier. The Orchestrator client is a single,
    // so it is built only once.
    factory<HostnameVerifier> {
        CertificateHostnameVerifier(get())
    }
    single(named("orchestratorHeaderInterceptor")) {
        AuthHeaderInterceptor(
            get(named("RuntimeAuthStorage")),
            get(),
        )
    }
    single {
        OrchestratorTrustManager()
    }
    factory<TrustPasswordSource> {
        PersistedTrustPasswordSource()
    }
    single(named("urlInterceptor")) {
        UrlInterceptor(
            get(),
            get(),
        )
    }
    single(named("tagInterceptor")) {
        AnnotationTagInterceptor()
    }
    single(named("CloudRpaOkHttp")) {
        createCloudRpaClient(
            tagInterceptor = get(named("tagInterceptor")),
            cloudRpaHeaderInterceptor = get(named("cloudRpaHeaderInterceptor")),
            httpLoggingInterceptor = get(named("httpLoggingInterceptor")),
        )
    }
    single(named("OrchestratorOkHttp")) {
        createTrustedClient(
            orchestratorTrustManager = get(),
            hostnameVerifier = get(),
            tagInterceptor = get(named("tagInterceptor")),
            urlInterceptor = get(named("urlInterceptor")),
            orchestratorHeaderInterceptor = get(named("orchestratorHeaderInterceptor")),
            httpLoggingInterceptor = get(named("httpLoggingInterceptor")),
        )
    }
    // PushRelayOkHttp and GeneralOkHttp share a configuration but are separate clients, each with
    // its own connection pool and dispatcher.
    single(named("PushRelayOkHttp")) {
        createLoggingClient(loggingInterceptor = get(named("httpLoggingInterceptor")))
    }
    single(named("GeneralOkHttp")) {
        createLoggingClient(loggingInterceptor = get(named("httpLoggingInterceptor")))
    }
    // The environment URL is read once, when this singleton is first built. Selecting another
    // environment later does not change this instance's base URL.
    single(named("CloudRpaRetrofit")) {
        createCloudRpaRetrofit(
            cloudRpaOkHttpClient = get(named("CloudRpaOkHttp")),
            baseUrl = getEnvironmentUrl(
                environmentStorage = get(),
            ),
            moshi = get(),
        )
    }
    single(named("OrchestratorRetrofit")) {
        // The base is a fixed localhost value, so reaching the real host depends on the
        // interceptors of the OrchestratorOkHttp client.
        createLocalRetrofit(get(named("OrchestratorOkHttp")), get())
    }
    single(named("PushRelayRetrofit")) {
        // No RxJava3 adapter is added here, so services on this instance cannot return RxJava
        // types.
        createPushRelayRetrofit(get(named("PushRelayOkHttp")), get())
    }
    single(named("GeneralRetrofit")) {
        // With no converter or call adapter, services on this instance are limited to Retrofit's
        // built-in types, such as Call<ResponseBody>.
        createRetrofit(get(named("GeneralOkHttp")))
    }
}

/**
 * Returns the `url` of the currently selected environment in [environmentStorage].
 */
fun getEnvironmentUrl(environmentStorage: EnvironmentSource): String = environmentStorage.environment.apiUrl

/**
 * Builds the [OkHttpClient] used for CloudRPA communication.
 *
 * @param tagInterceptor Interceptor that sets the request tag.
 * @param cloudRpaHeaderInterceptor Interceptor that adds the CloudRPA headers.
 * @param httpLoggingInterceptor Interceptor that handles HTTP logging.
 * @return The configured [OkHttpClient].
 */
fun createCloudRpaClient(
    tagInterceptor: AnnotationTagInterceptor,
    cloudRpaHeaderInterceptor: AuthInterceptor,
    httpLoggingInterceptor: HttpLoggingInterceptor,
): OkHttpClient = OkHttpClient.Builder().run {
    // The auth headers are added before logging, so logged requests include them.
    addInterceptor(cloudRpaHeaderInterceptor)
    addInterceptor(tagInterceptor)
    addInterceptor(httpLoggingInterceptor)
    build()
}

/**
 * Retrofit's callbacks run on the main thread, as Retrofit does by itself on a device; the repositories write
 * LiveData from them.
 */
private val mainThread = Executor { Handler(Looper.getMainLooper()).post(it) }

/**
 * Builds the [Retrofit] instance used for CloudRPA communication.
 *
 * @param cloudRpaOkHttpClient Client that handles HTTP communication.
 * @param baseUrl The environment `url`, used as the base URL.
 * @param moshi Mapper that converts the responses.
 */
fun createCloudRpaRetrofit(
    cloudRpaOkHttpClient: OkHttpClient,
    baseUrl: String,
    moshi: Moshi,
): Retrofit = Retrofit.Builder()
    .callbackExecutor(mainThread)
    .client(cloudRpaOkHttpClient)
    .baseUrl(baseUrl)
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
    .build()

/**
 * Builds the [Retrofit] instance used for Orchestrator communication, with `http://localhost/` as the base URL.
 */
private fun createLocalRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
    .callbackExecutor(mainThread)
    .client(okHttpClient)
    .baseUrl("http://localhost/")
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
    .build()

/**
 * Builds the [Retrofit] instance used for general HTTP communication, with `http://localhost/` as the base URL.
 */
private fun createRetrofit(okHttpClient: OkHttpClient): Retrofit = Retrofit.Builder()
    .callbackExecutor(mainThread)
    .baseUrl("http://localhost/")
    .client(okHttpClient)
    .build()

/**
 * Builds the [Retrofit] instance used for Push Relay communication.
 * Its address is the system property `orchestrator.relay` when set.
 */
private fun createPushRelayRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit = Retrofit.Builder()
    .callbackExecutor(mainThread)
    .client(okHttpClient)
    .baseUrl(System.getProperty("orchestrator.relay", "https://notify-relay.example"))
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .build()

/**
 * Builds an [OkHttpClient] that only adds the given logging interceptor.
 */
private fun createLoggingClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
    OkHttpClient.Builder().run {
        addInterceptor(loggingInterceptor)
        build()
    }

/**
 * Builds the [OkHttpClient] used for Orchestrator communication.
 *
 * Certificates are checked by [orchestratorTrustManager] over a TLSv1.2 context, host names by [hostnameVerifier],
 * and only HTTP/1.1 is used.
 *
 * @param orchestratorTrustManager Handles certificate validation.
 * @param hostnameVerifier Verifies the host name of the connection.
 * @param tagInterceptor Interceptor that sets the request tag.
 * @param urlInterceptor Interceptor that sets the Orchestrator URL.
 * @param orchestratorHeaderInterceptor Interceptor that adds the Orchestrator headers.
 * @param httpLoggingInterceptor Interceptor that handles HTTP logging.
 */
fun createTrustedClient(
    orchestratorTrustManager: OrchestratorTrustManager,
    hostnameVerifier: HostnameVerifier,
    tagInterceptor: AnnotationTagInterceptor,
    urlInterceptor: UrlInterceptor,
    orchestratorHeaderInterceptor: AuthHeaderInterceptor,
    httpLoggingInterceptor: HttpLoggingInterceptor,
): OkHttpClient {
    // The same single manager goes to both the SSL context and OkHttp, so the socket factory and
    // OkHttp's certificate checks use the same trust decisions.
    val trustManagers = arrayOf<TrustManager>(orchestratorTrustManager)
    val sslContext = SSLContext.getInstance("TLSv1.2")
    // Passing null key managers means this context has no client certificate to present.
    sslContext.init(null, trustManagers, SecureRandom())
    val socketFactory = sslContext.socketFactory
    // Application interceptors run in the order they are added: the tag is set first, then the
    // URL, then the Orchestrator headers, so the header step sees the request after the URL step.
    // Logging runs last and records the request as the others left it.
    return OkHttpClient.Builder()
        .sslSocketFactory(socketFactory, trustManagers[0] as X509TrustManager)
        .hostnameVerifier(hostnameVerifier)
        .addInterceptor(tagInterceptor)
        .addInterceptor(urlInterceptor)
        .addInterceptor(orchestratorHeaderInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .protocols(listOf(Protocol.HTTP_1_1))
        .build()
}
