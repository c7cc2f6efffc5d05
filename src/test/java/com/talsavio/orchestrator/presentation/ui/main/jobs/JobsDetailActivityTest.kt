/*
 * Each test builds a JobsBackend and assembles JobDetailScreenViewModel by hand. Real repositories
 * that talk to the server are combined with proxies for everything else, and that instance is
 * registered with Koin. Launching JobsDetailActivity then picks that view model up from Koin.
 * Tests drive the screen by idling the main looper and clicking views, then check the resulting
 * views, the intents Robolectric recorded, or the job's row on the server. open() must run after
 * JobsBackend has started Koin and before the activity launches, or the screen gets a different
 * view model.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.talsavio.orchestrator.R
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.JobDetailScreenViewModel
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.CustomNameDialogFragment
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.JobsDetailActivity
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailKey
import com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots.JobDetailScreenshotActivity
import com.talsavio.orchestrator.repository.JobsPagingRepository
import com.talsavio.orchestrator.repository.PermissionsRepository
import com.talsavio.orchestrator.repository.StartAndStopJobRepositoryImpl
import com.talsavio.orchestrator.repository.TriggerCountViewModel
import com.talsavio.orchestrator.repository.WebsocketFeatureFlagProvider
import com.talsavio.orchestrator.state.FavoriteJobsStore
import com.talsavio.orchestrator.state.JobDetailTempStorage
import com.talsavio.orchestrator.state.JobUpdatesStream
import com.talsavio.orchestrator.state.JobsListStore
import com.talsavio.orchestrator.websocket.WebsocketManager
import javax.net.ssl.HostnameVerifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The job detail screen as the jobs list opens it: its rows, its menu, and the screenshots row opening that job's screenshots. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobsDetailActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Set in setUp before every test and stopped in tearDown.
     */
    private lateinit var backend: JobsBackend
    private lateinit var viewModel: JobDetailScreenViewModel

    @Before
    fun setUp() {
        backend = JobsBackend()
        // Job 2 is Faulted and has media recorded. The screenshots test looks up the
        // VIEW_SCREENSHOTS row of this job, and indexOfFirst would give -1 if the row were absent.
        open(JobsValue(key = "7c9e6679-0000-4000-8000-000000000002", id = "2", state = "Faulted", hasMediaRecorded = true))
    }

    /** The detail's view model for [job], as the screen gets it when the list opens that job. */
    private fun open(job: JobsValue) {
        // One proxy is shared, so every component sees the same flag answers, which are the type
        // defaults such as false.
        val features = fake<FeatureSet2>()
        // Built only so JobsPagingRepository has a WebsocketManager. Every unnamed collaborator is
        // a proxy answering defaults.
        val websocket = WebsocketManager(
            PermissionsRepository(fake(), fake()), fake(), fake(), fake(), features, fake(),
            OrchestratorTrustManager(), HostnameVerifier { _, _ -> true }, WebsocketFeatureFlagProvider(fake())
        )
        // Each backend.api() takes its interface type from the constructor parameter, so each is a
        // Retrofit implementation aimed at the local server.
        val actions = StartAndStopJobRepositoryImpl(
            backend.api(), backend.api(), backend.api(), fake(), FavoriteJobsStore(), fake(), fake(), fake(), fake(), features, fake()
        )
        viewModel = JobDetailScreenViewModel(
            actions, fake(), fake(), JobsPagingRepository(backend.api(), JobsListStore(), websocket, JobUpdatesStream(), features),
            TriggerCountViewModel(backend.api()), features, fake(), JobDetailTempStorage(job), RecentlyRemovedHolder(), fake(),
            fake<JobsPermissions>("canViewLogs" to true, "canViewExecutionMedia" to true, "canUseScheduling" to true, "canViewSubFolders" to true)
        )
        // The definition returns this exact instance, so the launched activity receives the view
        // model built here and its items can be compared with the screen.
        loadKoinModules(module { viewModel { viewModel } })
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Depth-first search that returns the first RecyclerView found under this view, or null.
     */
    private fun View.recycler(): RecyclerView? = when (this) {
        is RecyclerView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).recycler() }
        else -> null
    }

    @Test
    fun screenshotsRowOpensTheJobsScreenshots() {
        ActivityScenario.launch(JobsDetailActivity::class.java).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            // Read only after idling. The !! fails if the items have not loaded by then.
            val items = viewModel.detailItems.value!!
            val list = activity.window.decorView.recycler()!!
            // One adapter item per detail item, so an index into items is also an adapter position
            // below.
            assertEquals(items.size, list.adapter?.itemCount)

            val row = items.indexOfFirst { it.infoType == JobDetailKey.VIEW_SCREENSHOTS }
            // The list is measured and laid out by hand at 720 by 5000 px so that rows up to that
            // height get bound view holders. A row further down would give a null holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 720, 5000)
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // Robolectric records the started intent instead of running the activity, so its
            // target and extras are read from the record.
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(JobDetailScreenshotActivity::class.java.name, opened.component?.className)
            // "2" is the id of the job opened in setUp.
            assertEquals("2", opened.getStringExtra("JOB_ID"))
        }
    }

    @Test
    fun aFaultedJobsMenuOffersRestartButNoStopAndNoRemoveFromFavorites() {
        ActivityScenario.launch(JobsDetailActivity::class.java).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            val menu = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu

            // For a Faulted job, stop is disabled, start enabled, and remove-from-favourites
            // hidden.
            assertFalse(menu.findItem(R.id.menu_stop_job).isEnabled)
            assertTrue(menu.findItem(R.id.menu_start_job).isEnabled)
            assertFalse(menu.findItem(R.id.menu_item_remove_favorite_job).isVisible)
        }
    }

    @Test
    fun aSuspendedJobsResumeItemAndItsDialogSayResume() {
        // Replaces the view model set up in setUp, so the activity launched next shows job 3 in
        // the Suspended state.
        open(JobsValue(key = "7c9e6679-0000-4000-8000-000000000003", id = "3", state = "Suspended"))
        ActivityScenario.launch(JobsDetailActivity::class.java).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            val item = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.terminate_job)
            assertEquals("Resume", item.title.toString())
            assertTrue(item.isEnabled)

            activity.onOptionsItemSelected(item)
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Resume job", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            assertEquals("Resume", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Idles up to 200 times at 10 ms while the server still reports Suspended, about 2 s
            // at most. Once the state changes, the remaining rounds do nothing.
            repeat(200) { if (backend.job(3).getString("State") == "Suspended") { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
            // Either state is accepted, since the job may already have moved past Resumed.
            assertTrue(backend.job(3).getString("State") in setOf("Resumed", "Running"))
        }
    }

    @Test
    fun theFavoriteNameDialogLabelsItsNameField() {
        ActivityScenario.launch(JobsDetailActivity::class.java).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            // The name dialog as the detail opens it once the favourite's details are fetched.
            val dialog = CustomNameDialogFragment.newInstance("Ledger Export", activity)
            dialog.show(activity.supportFragmentManager, "KEY_FRAGMENT_NAME_FAVORITE_JOB_DIALOG")
            shadowOf(Looper.getMainLooper()).idle()
            val field = dialog.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.customNameTextInputLayout)
            assertEquals("Name", field!!.hint?.toString())
        }
    }

    @Test
    fun eachArgumentsRowShowsItsHeaderAboveWhatItHolds() {
        ActivityScenario.launch(JobsDetailActivity::class.java).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            val list = activity.window.decorView.recycler()!!
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 720, 5000)
            // Finds the arguments row by its key, using that index as an adapter position. The
            // header's top edge must sit above the subtitle's within that row.
            val row = list.findViewHolderForAdapterPosition(viewModel.detailItems.value!!.indexOfFirst { it.infoType == JobDetailKey.INPUT_OUTPUT_VALUE })!!.itemView
            val header = row.findViewById<View>(R.id.titleTextView)!!
            assertTrue(header.top < row.findViewById<View>(R.id.subTitleTextView)!!.top)
        }
    }
}
