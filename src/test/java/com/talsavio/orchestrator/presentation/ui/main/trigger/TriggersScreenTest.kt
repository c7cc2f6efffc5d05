package com.talsavio.orchestrator.presentation.ui.main.trigger

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.AuthenticationRequest
import com.talsavio.orchestrator.presentation.ui.main.trigger.rows.TriggerAdapter
import com.talsavio.stub.server.StubServer
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** A job's triggers screen as the app opens it, against the server stand-in: it lists the triggers of that job. */
@RunWith(RobolectricTestRunner::class)
class TriggersScreenTest {
    private val server = StubServer()

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    @Test
    fun listsTheJobsTriggers() {
        val base = server.start(0)
        val token = Retrofit.Builder().baseUrl(base).addConverterFactory(MoshiConverterFactory.create()).build()
            .create(AccountApi::class.java).authenticate(AuthenticationRequest("Default", "admin", "Password1!")).execute().body()?.result!!
        val client = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        val api = Retrofit.Builder().baseUrl(base).client(client).callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(MoshiConverterFactory.create()).build()
        loadKoinModules(module {
            single { api.create(OrchestratorODataApi::class.java) }
        })
        val trigger = server.rows("JobTriggers").first()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val screen = Robolectric.buildActivity(TriggersActivity::class.java, TriggersActivity.newIntent(host, trigger.get("JobId").asString)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        val adapter = list.adapter as TriggerAdapter

        waitFor { adapter.getItem(0) != null }
        assertEquals(trigger.get("Id").asInt, adapter.getItem(0)!!.triggerValue.id)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
