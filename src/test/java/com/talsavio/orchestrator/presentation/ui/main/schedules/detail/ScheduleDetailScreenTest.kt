/*
 * Opens SchedulesDetailActivity the way the app starts it, from the first ProcessSchedules row of
 * a StubServer. Its three API interfaces are bound in Koin to a Retrofit client that sends a
 * bearer token, obtained by signing in to the same server. Tests press menu items, confirm the
 * dialog, then poll the server's rows or the toolbar menu, because the calls finish off the main
 * thread and their callbacks are posted back to the main looper. Each test ends by shutting down
 * the server and stopping Koin.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedules.detail

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.squareup.moshi.Moshi
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.JobsApi
import com.talsavio.orchestrator.api.endpoints.ProcessScheduleApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.data.model.AuthenticationRequest
import com.talsavio.orchestrator.data.model.ScheduleValue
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The schedule detail screen as the app opens it (the app's own Koin graph), its calls sent to the server
 * stand-in with a signed-in token: Run now starts the schedule's job and leaves the schedule in place.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleDetailScreenTest {
    private val server = StubServer()

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    private fun openDetail(): SchedulesDetailActivity {
        // The base URL that start returns is used by both the sign-in client and the API client.
        val base = server.start(0)
        val signIn = Retrofit.Builder().baseUrl(base).addConverterFactory(MoshiConverterFactory.create()).build()
        // The sign-in client has no token interceptor. The !! fails the test at once if sign-in
        // returns no result.
        val token = signIn.create(AccountApi::class.java).authenticate(AuthenticationRequest("Default", "admin", "Password1!")).execute().body()?.result!!
        // Adds the Authorization header to every request the API client sends.
        val client = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        // Retrofit callbacks are posted to the main looper, where Robolectric runs them only when
        // the test idles it; that is why the waits below idle the looper.
        val api = Retrofit.Builder().baseUrl(base).client(client).callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(MoshiConverterFactory.create()).build()
        // Adds these bindings to the app's graph, so the activity's lookups for these three APIs
        // resolve to the authenticated client.
        loadKoinModules(module {
            single { api.create(ProcessScheduleApi::class.java) }
            single { api.create(JobsApi::class.java) }
            single { api.create(ResourceApi::class.java) }
        })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val row = server.rows("ProcessSchedules").first()
        // The server row is turned into a ScheduleValue through Moshi. The !! fails the test if
        // the row does not parse.
        SchedulesDetailActivity.start(host, Moshi.Builder().build().adapter(ScheduleValue::class.java).fromJson(row.toString())!!)
        // The intent start() issued, with the schedule in it, builds the detail activity.
        return Robolectric.buildActivity(SchedulesDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun runNowStartsTheSchedulesJobAndKeepsTheSchedule() {
        val detail = openDetail()
        val row = server.rows("ProcessSchedules").first()
        // Counted before the click, so the check below measures only the jobs that Run now
        // creates.
        val jobsBefore = server.rows("Jobs").size

        shadowOf(detail).clickMenuItem(R.id.action_run_now)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Polls for up to 10 seconds. Each pass runs 50 ms of main-looper time, then sleeps 20 ms
        // of real time so the server thread can answer, and the loop stops at the first change in
        // the job count.
        val end = System.currentTimeMillis() + 10_000
        while (server.rows("Jobs").size == jobsBefore && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        // Expects one new job per unit of the schedule's StartStrategy. For example, 5 jobs before
        // and a StartStrategy of 2 must give 7.
        assertEquals(jobsBefore + row.get("StartStrategy").asInt, server.rows("Jobs").size)
        // The schedule is looked up by Id, so it still exists after Run now.
        assertTrue(server.rows("ProcessSchedules").any { it.get("Id").asInt == row.get("Id").asInt })
    }

    /** The menu offers only the toggle that fits: Disable on the enabled schedule, then Enable once it is disabled. */
    @Test
    fun theMenuOffersTheToggleThatFits() {
        val detail = openDetail()
        // Runs the pending work that builds and updates the toolbar menu before its items are
        // read.
        ShadowLooper.idleMainLooper()
        val menu = detail.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!.menu
        // The seeded schedule is enabled, so Enable is hidden and Disable is shown.
        assertEquals(listOf(false, true), listOf(menu.findItem(R.id.action_enable).isVisible, menu.findItem(R.id.action_disable).isVisible))

        shadowOf(detail).clickMenuItem(R.id.action_disable)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls until Enable is visible, that is, until the disable call's callback has updated
        // the menu.
        com.talsavio.orchestrator.waitFor("the Enable item") { menu.findItem(R.id.action_enable).isVisible }
        assertEquals(false, menu.findItem(R.id.action_disable).isVisible)
    }

    /** The next run (seeded in 2030) reads as a relative time with its number, e.g. "in 4 years". */
    @Test
    fun theNextRunShowsHowFarAheadItIs() {
        val detail = openDetail()
        ShadowLooper.idleMainLooper()
        // Laying out the content at a fixed 1000 by 4000 size lets views that add children only
        // during layout, such as a RecyclerView, have them in the tree when texts walks it.
        val screen = detail.findViewById<View>(android.R.id.content)!!.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 4000)
        }
        val texts = texts(screen)
        // The message is the full list of texts, for diagnosis. matches needs the whole text to
        // fit, so "in 4 years" passes but "Next run in 4 years" does not.
        assertTrue(texts.toString(), texts.any { Regex("in \\d+ years").matches(it) })
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
