/*
 * Starts the local server on a free port, signs in to it once and builds a Retrofit client that
 * sends the resulting bearer token on every call, so tests can create the app's API interfaces
 * against that server. The constructor also starts Koin with the singletons the screens pull from
 * it, so a JobsBackend must exist before anything asks Koin, and stop() must run after each test.
 * The same file holds a reflective proxy builder for interfaces a test does not exercise, and an
 * await helper that pumps Robolectric's main looper until a LiveData settles.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.notification.NotificationLifecycle
import com.talsavio.stub.server.StubServer
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.Proxy
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The backend stand-in on a loopback port, signed in as admin, and the app's APIs pointed at it. */
class JobsBackend {
    private val server = StubServer()
    private val base = server.start(0).let { if (it.endsWith("/")) it else "$it/" }
    /**
     * Initializers run in declaration order. signIn therefore already sees base, and the
     * interceptor below sees token; placing this above base would read an uninitialized property.
     */
    private val token = signIn()
    val retrofit: Retrofit = Retrofit.Builder().baseUrl(base)
        .client(OkHttpClient.Builder().addInterceptor {
            // Each request is copied with the Authorization header added, so every interface from
            // api() is authenticated.
            it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build())
        // As on a device, callbacks of enqueued calls come on the main thread.
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(MoshiConverterFactory.create()).build()

    init {
        // startKoin throws if Koin is already running, which is why stop() must call stopKoin
        // before the next JobsBackend is built.
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(module { single { NotificationLifecycle() }; single { fake<AnalyticsGateway>() } })
        }
    }

    /**
     * Reified, so T can come from the expected parameter type, as in the constructor calls of the
     * detail test.
     */
    inline fun <reified T> api(): T = retrofit.create(T::class.java)

    /** A job row as the server holds it now. */
    fun job(id: Int): JSONObject = JSONObject(get("odata/Jobs($id)"))

    /**
     * Uses a plain client without the interceptor, so the header is set by hand. use closes the
     * response after the body is read, and a response with no body throws.
     */
    fun get(path: String): String =
        OkHttpClient().newCall(Request.Builder().url(base + path).header("Authorization", "Bearer $token").build())
            .execute().use { it.body!!.string() }

    fun stop() {
        server.stop()
        stopKoin()
    }

    /**
     * Throws on any failed or malformed reply, which aborts construction of the whole backend.
     */
    private fun signIn(): String {
        val body = """{"tenancyName":"Default","usernameOrEmailAddress":"admin","password":"Password1!"}"""
        val request = Request.Builder().url(base + "api/Account/Authenticate")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()).getString("result") }
    }
}

/** An interface whose members answer as named, else with a plain default for their return type. */
inline fun <reified T> fake(vararg answers: Pair<String, Any?>): T {
    // A member named in answers gets that value, whatever its arguments, so all overloads of one
    // name share it.
    val map = answers.toMap()
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, _ ->
        val type = method.returnType
        when {
            // Named answers are checked first, so they override even the hashCode, equals and
            // toString handling below.
            method.name in map -> map[method.name]
            method.name == "hashCode" -> System.identityHashCode(proxy)
            // equals answers false even when a proxy is compared with itself.
            method.name == "equals" -> false
            method.name == "toString" -> T::class.java.simpleName
            type == Boolean::class.javaPrimitiveType -> false
            type == Int::class.javaPrimitiveType -> 0
            type == Long::class.javaPrimitiveType -> 0L
            type == String::class.java -> ""
            List::class.java.isAssignableFrom(type) -> emptyList<Any>()
            // Uses the first constant. An enum with no constants makes first() throw.
            type.isEnum -> type.enumConstants.first()
            LiveData::class.java.isAssignableFrom(type) -> MutableLiveData<Any>()
            // Never emits and never completes, so subscribers simply wait.
            type == Observable::class.java -> Observable.never<Any>()
            else -> null
        }
    } as T
}

/** Runs the main looper until a value that is [done] arrives (requests finish on other threads). */
fun <T> LiveData<T>.await(seconds: Int = 10, done: (T) -> Boolean = { true }): T? {
    // An empty observer keeps the LiveData active so that derived sources compute; it is never
    // removed.
    observeForever { }
    // Each round sleeps 10 ms, so 100 rounds per second. The default of 10 seconds gives 1000
    // rounds, plus the time spent idling.
    repeat(seconds * 100) {
        shadowOf(Looper.getMainLooper()).idle()
        // A non-local return: it leaves await itself as soon as done accepts a value.
        value?.let { if (done(it)) return it }
        Thread.sleep(10)
    }
    // On timeout it returns whatever is there, possibly null or not yet done, so callers must
    // check.
    return value
}
