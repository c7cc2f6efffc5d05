/*
 * Drives StartJobActivity end to end against a StubServer. `open` starts the server on a free port
 * and signs in through AccountApi for a bearer token. It then builds a Retrofit instance whose
 * OkHttp interceptor adds that token and whose callbacks run on the main looper, registers
 * JobsApi, ResourceApi and MachinesApi in Koin, and launches the screen for the release at the
 * given index. Tests wait with the local waitFor and read their results from the server's Jobs
 * rows. One test signs in through SsoFixture instead and stops that fixture's own server.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import com.squareup.moshi.Moshi
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.JobsApi
import com.talsavio.orchestrator.api.endpoints.MachinesApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.data.model.AuthenticationRequest
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.presentation.ui.login.SsoFixture
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.stub.server.StubServer
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The start-job screen for a process, as the app opens it: with a robot picked, Start and confirm start one job on that robot. */
@RunWith(RobolectricTestRunner::class)
class StartJobScreenTest {
    /**
     * Not started here; open starts it on port 0, and tearDown stops it along with Koin.
     */
    private val server = StubServer()

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    private fun open(releaseIndex: Int): StartJobActivity {
        val base = server.start(0)
        // The sign-in runs synchronously through execute(); a missing body or result throws at !!,
        // failing the test before the screen opens.
        val token = Retrofit.Builder().baseUrl(base).addConverterFactory(MoshiConverterFactory.create()).build()
            .create(AccountApi::class.java).authenticate(AuthenticationRequest("Default", "admin", "Password1!")).execute().body()?.result!!
        // Every request from this client carries the token as a Bearer Authorization header.
        val client = OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build()) }.build()
        // callbackExecutor posts Retrofit callbacks to the main looper, so they run only when the
        // test idles it, as waitFor does.
        val api = Retrofit.Builder().baseUrl(base).client(client).callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(MoshiConverterFactory.create()).build()
        // Adds the three APIs to the global Koin container so the screen resolves them against
        // this server.
        loadKoinModules(module {
            single { api.create(JobsApi::class.java) }
            single { api.create(ResourceApi::class.java) }
            single { api.create(MachinesApi::class.java) }
        })
        // The release is identified only by the Id read from the server's Releases table; index 0
        // is the first seeded process.
        val release = ReleaseValue(id = server.rows("Releases")[releaseIndex].get("Id").asInt)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A plain host Activity supplies the context that createReleaseIntent needs; the screen
        // then starts from that intent with PROCESSES as its origin.
        return Robolectric.buildActivity(StartJobActivity::class.java,
            StartJobActivity.createReleaseIntent(host, StartJobOriginScreen.PROCESSES, release)).setup().get()
    }

    @Test
    fun startsTheProcessOnThePickedRobot() {
        val screen = open(0)
        // The first stored session is parsed into SessionValue, so it can be handed to the screen
        // as the picked robot and its robot id compared later.
        val session = Moshi.Builder().build().adapter(SessionValue::class.java).fromJson(server.rows("Sessions").first().toString())!!
        val jobsBefore = server.rows("Jobs").size
        // Sessions are set only after the screen has published its release to
        // MachineSelectionState.
        waitFor { GlobalContext.get().get<MachineSelectionState>().observeRelease().value != null }
        GlobalContext.get().get<MachineSelectionState>().setSessions(listOf(session))
        // Idling delivers the new selection to the screen before Start is tapped.
        ShadowLooper.idleMainLooper()

        screen.findViewById<Button>(R.id.startJobButton)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // jobsBefore excludes the seeded jobs, so exactly one new row must appear.
        waitFor { server.rows("Jobs").size > jobsBefore }
        val job = server.rows("Jobs").last()
        assertEquals(jobsBefore + 1, server.rows("Jobs").size)
        // The new job's Robot.Id must match the robot of the session that was handed in.
        assertEquals(session.robot!!.id, job.getAsJsonObject("Robot").get("Id").asInt)
    }

    /**
     * Signed in to a 2021.x server: the screen counts the current folder's robots (the server picks among them) and starts
     * the job in that folder; Advanced's "No user selected" opens the folder's robot users, and the job runs as the one picked.
     * (One SSO sign-in per class: see SsoFixture.)
     */
    @Test
    fun onA2021ServerTheJobStartsInTheCurrentFolderAsTheUserPicked() {
        // The try/finally stops this fixture's server even when an assertion fails; it is separate
        // from the class-level server.
        val sso = SsoFixture()
        try {
            sso.signInOnPremise()
            val jobsBefore = sso.server.rows("Jobs").size
            val release = ReleaseValue(id = sso.server.rows("Releases")[1].get("Id").asInt) // Report Mailer, in the folder Shared
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            val screen = Robolectric.buildActivity(StartJobActivity::class.java,
                StartJobActivity.createReleaseIntent(host, StartJobOriginScreen.PROCESSES, release)).setup().get()
            // The screen counts as ready once it shows this robot-count text.
            waitFor { screen.window.decorView.texts().any { it.text.toString() == "Between 2 and 2" } }
            // Finds the first TextView with exactly this text and walks up its parents to the
            // nearest clickable view, which then takes the click. If no ancestor is clickable, the
            // cast fails once the walk passes the window's root view.
            fun tap(text: String) {
                var view: View = screen.window.decorView.texts().first { it.text.toString() == text }
                while (!view.isClickable) view = view.parent as View
                view.performClick()
            }
            // argumentsInView scrolls to the last rows, so the arguments are bound before their
            // text is searched.
            waitFor { screen.argumentsInView().texts().any { it.text.toString() == "No user selected" } }
            tap("No user selected")
            waitFor { screen.window.decorView.texts().any { it.text.toString() == "corp\\robot2" } }
            tap("corp\\robot2")
            // The robot-user picker fragment is gone once the choice has been applied.
            waitFor { screen.supportFragmentManager.findFragmentByTag("SelectRobotUserFragment") == null }

            screen.findViewById<Button>(R.id.startJobButton)!!.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { sso.server.rows("Jobs").size > jobsBefore }
            // The job must land in UserManager.currentFolder and carry the name of the picked
            // robot user.
            assertEquals(UserManager.currentFolder!!.id, sso.server.rows("Jobs").last().get("_FolderId").asInt)
            assertEquals("corp\\robot2", sso.server.rows("Jobs").last().getAsJsonObject("Robot").get("Username").asString)
        } finally {
            sso.server.stop()
        }
    }

    @Test
    fun anOptionalArgumentsLabelIsReadableOnTheWhiteForm() {
        // The first process has one optional argument, Folder, with a default value.
        val screen = open(0)
        // texts() only sees views that are bound, hence the scroll first.
        waitFor { screen.argumentsInView().texts().any { it.text.startsWith("Folder") } }
        val label = screen.window.decorView.texts().first { it.text.startsWith("Folder") }
        val c = label.currentTextColor
        // Masking with 0xFFFFFF drops alpha for the message. A mean RGB below 160 counts as
        // readable on white: grey 0x808080 averages 128 and passes, 0xAAAAAA averages 170 and
        // fails.
        assertTrue("label colour #%06X".format(c and 0xFFFFFF), (Color.red(c) + Color.green(c) + Color.blue(c)) / 3 < 160)
    }

    /** A Boolean argument opens a picker whose choices are named; True sets it. */
    @Test
    fun aBooleanArgumentIsPickedByItsNamedChoice() {
        // Replaces the first release's Input arguments with one optional Boolean, DryRun, before
        // open, so the screen is built from this definition.
        server.rows("Releases")[0].getAsJsonObject("Arguments")
            .addProperty("Input", "[{\"name\":\"DryRun\",\"type\":\"System.Boolean\",\"required\":false,\"hasDefault\":false}]")
        val screen = open(0)
        waitFor { screen.argumentsInView().findViewById<View>(R.id.parameterValueEditText) != null }
        screen.findViewById<View>(R.id.parameterValueEditText)!!.performClick()
        // Idling lets the click's fragment transaction run, so the picker can be found by its tag.
        ShadowLooper.idleMainLooper()
        val picker = screen.supportFragmentManager.findFragmentByTag("BOOLEAN_PICKER_TAG")!!.requireView()
        // The title view plus three option views, in on-screen order; index 3 is True.
        val choices = listOf(R.id.title, R.id.first_option, R.id.second_option, R.id.third_option).map { picker.findViewById<TextView>(it)!! }

        assertEquals(listOf("Boolean", "Not set", "False", "True"), choices.map { it.text.toString() })
        choices[3].performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("True", screen.findViewById<TextView>(R.id.parameterValueEditText)!!.text.toString())
    }

    /** Scrolls the form to its last rows, the arguments, below the robots. */
    private fun StartJobActivity.argumentsInView(): View {
        // The arguments are the last rows, so scrolling to the final adapter position gets them
        // bound.
        findViewById<RecyclerView>(R.id.recyclerView)!!.let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        return window.decorView
    }

    /**
     * Depth-first walk that collects every TextView in child order. Buttons are included because
     * they extend TextView; other leaf views contribute nothing.
     */
    private fun View.texts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    /**
     * Polls the condition, each time idling the main looper for 50 ms of its clock and sleeping 20
     * ms of real time so work on other threads, such as network calls, can progress. After 10 s of
     * wall time, check throws "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
