/*
 * Tests TriggersActivity end to end against a StubServer. openTriggers starts the server, signs in
 * through AccountApi for a bearer token and builds a Retrofit whose callbacks run on the main
 * looper. It then registers the OData and service APIs in Koin and opens the screen for a job id.
 * Tests first edit the server's seeded JobTriggers and Tasks rows as needed, then poll with
 * waitFor, which runs main-looper work until a condition holds. tearDown clears granted
 * permissions and stops the server and Koin, so each test starts the server through exactly one
 * openTriggers call.
 */
package com.talsavio.orchestrator.presentation.ui.main.trigger

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.OrchestratorService
import com.talsavio.orchestrator.data.model.AuthenticationRequest
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.presentation.ui.main.trigger.rows.TriggerAdapter
import com.talsavio.stub.server.StubServer
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** A job's triggers screen as the app opens it, against the server stand-in: it lists the triggers of that job and completes a waiting task. */
@RunWith(RobolectricTestRunner::class)
class TriggersScreenTest {
    private val server = StubServer()

    @After
    fun tearDown() {
        PermissionRegistry.updateAvailablePermissions(emptyList())
        server.stop()
        stopKoin()
    }

    @Test
    fun listsTheJobsTriggers() {
        // The first seeded trigger gives both the job to open and the id expected in the first
        // row.
        val trigger = server.rows("JobTriggers").first()
        val adapter = openTriggers(trigger.get("JobId").asString).adapter as TriggerAdapter

        // getItem(0) stays null until the page arrives, so the test waits before reading it.
        waitFor { adapter.getItem(0) != null }
        assertEquals(trigger.get("Id").asInt, adapter.getItem(0)!!.triggerValue.id)
    }

    /** A job without triggers: the empty state tells so, with its hint under the title. */
    @Test
    fun aJobWithoutTriggersShowsTheEmptyStateWithItsHint() {
        // A job id the seed is expected to hold no triggers for.
        val screen = openTriggers("999999").rootView

        // The header must be shown before the hint under it is checked.
        waitFor { screen.findViewById<View>(R.id.emptyStateHeaderTextView)!!.isShown }
        val hint = screen.findViewById<TextView>(R.id.emptyStateSubHeaderTextView)!!
        assertTrue(hint.isShown)
        assertEquals("Triggers you add show here.", hint.text.toString())
    }

    /** A job waiting on an external task: its row opens (the expand and task targets can be tapped), completes the task, and then shows the fired trigger. */
    @Test
    fun aTaskTriggerRowOpensAndCompletesItsTask() {
        // Task 3 is made pending and not completed, so its row offers completion. The same
        // JsonObject is read again at the end, so the server is expected to update this row in
        // place.
        val task = server.rows("Tasks").first { it.get("Id").asInt == 3 }.apply { addProperty("Status", "Pending"); addProperty("IsCompleted", false) }
        val list = openTaskTrigger(3)

        fun row(id: Int) = list.getChildAt(0).findViewById<View>(id)!!
        // The expand target needs a laid-out height greater than 0 to be a tappable target.
        assertTrue(row(R.id.expandButtonLayout).height > 0)
        row(R.id.expandButtonLayout).performClick()
        // The view-task button must be both shown and given a height before it is tapped.
        waitFor { row(R.id.viewTaskButtonLayout).let { it.isShown && it.height > 0 } }
        // The opened row's label/value rows stand under one another, none squeezed to 0 px.
        (row(R.id.expandedInfoRowLayout) as ViewGroup).let { rows -> assertTrue(rows.childCount > 1 && (0 until rows.childCount).all { rows.getChildAt(it).width > 0 }) }
        // The bottom label of a completable task starts with "Complete".
        assertTrue((row(R.id.labelBottom) as TextView).text.startsWith("Complete"))
        row(R.id.viewTaskButtonLayout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Completing the task is expected to fire the trigger, which the list shows as status
        // "Fired" after reloading.
        waitFor { (list.adapter as TriggerAdapter).getItem(0)?.triggerValue?.status == "Fired" }
        // The server has marked the seeded task row completed.
        assertTrue(task.get("IsCompleted").asBoolean)
    }

    /** A trigger whose task is gone: its opened row tells so instead of loading for ever. */
    @Test
    fun aTaskTriggerRowWhoseTaskIsGoneShowsTheError() {
        // A task id the seed is expected not to hold, so loading the task fails.
        val list = openTaskTrigger(99)

        list.getChildAt(0).findViewById<View>(R.id.expandButtonLayout)!!.performClick()

        // Without this error view the test would time out in waitFor.
        waitFor { list.getChildAt(0).findViewById<View>(R.id.triggerErrorTextView)!!.isShown }
    }

    /** The seed's trigger made one that waits on task [taskId]; the list once its row is laid out. */
    private fun openTaskTrigger(taskId: Int): RecyclerView {
        // Turns the first seeded trigger into a Task trigger with status Ready that points at
        // taskId, before the screen loads it.
        val trigger = server.rows("JobTriggers").first().apply { addProperty("TriggerType", "Task"); addProperty("Status", "Ready"); addProperty("ItemId", taskId) }
        // Grants Tasks.View, which the task targets of the row depend on here. tearDown resets
        // this list to empty.
        PermissionRegistry.updateAvailablePermissions(listOf("Tasks.View"))
        // Waits for at least one laid-out row, so callers can use getChildAt(0).
        return openTriggers(trigger.get("JobId").asString).also { list -> waitFor { list.childCount > 0 } }
    }

    private fun openTriggers(jobId: String): RecyclerView {
        val base = server.start(0)
        // Signs in with a separate client that has no auth header. The !! fails the test if the
        // server returns no token.
        val token = Retrofit.Builder().baseUrl(base).addConverterFactory(MoshiConverterFactory.create()).build()
            .create(AccountApi::class.java).authenticate(AuthenticationRequest("Default", "admin", "Password1!")).execute().body()?.result!!
        // Every request from the screen's APIs carries the token as a Bearer Authorization header.
        val client = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        // Retrofit callbacks are posted to the main looper, so they run only when waitFor idles
        // it.
        val api = Retrofit.Builder().baseUrl(base).client(client).callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(MoshiConverterFactory.create()).build()
        loadKoinModules(module {
            single { api.create(OrchestratorODataApi::class.java) }
            single { api.create(OrchestratorService::class.java) }
        })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The intent is built from a plain host activity, as a caller screen would build it.
        val screen = Robolectric.buildActivity(TriggersActivity::class.java, TriggersActivity.newIntent(host, jobId)).setup().get()
        return screen.findViewById(R.id.recyclerView)!!
    }

    private fun waitFor(condition: () -> Boolean) {
        // Ten-second deadline. check throws IllegalStateException "timed out" once it passes.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round runs main-looper work due within 50 ms. The 20 ms sleep then lets network
            // threads move on before the next check.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
