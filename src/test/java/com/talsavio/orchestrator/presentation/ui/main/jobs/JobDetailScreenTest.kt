/*
 * Tests JobDetailScreenViewModel and JobDetailScreenshotViewModel against JobsBackend. detail()
 * builds the detail view model around one job held in JobDetailTempStorage. It uses real
 * start/stop, paging and trigger-count repositories, plus a faked JobsPermissions: canViewLogs is
 * true, and canViewExecutionMedia is set by each test. Every detail test calls initializeJob
 * before reading detailItems. The screenshot tests go through JobDetailScreenshotRepositoryImpl,
 * which downloads for a job id and reports either the files written to a directory or a message
 * string resource.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.notification.NotificationLifecycle
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.JobDetailScreenViewModel
import com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments.JobDetailKey
import com.talsavio.orchestrator.presentation.ui.main.jobs.screenshots.JobDetailScreenshotViewModel
import com.talsavio.orchestrator.repository.JobDetailScreenshotRepositoryImpl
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
import java.io.File
import javax.net.ssl.HostnameVerifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The job detail screen's view model (rows, kill) and its screenshots screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobDetailScreenTest {
    private lateinit var backend: JobsBackend
    /**
     * A faulted job with hasMediaRecorded true can offer both logs and screenshots. Id 2 is also
     * the job whose download produces screenshot_2.png below.
     */
    private val faulted = JobsValue(key = "7c9e6679-0000-4000-8000-000000000002", id = "2", state = "Faulted", hasMediaRecorded = true)

    @Before
    fun setUp() {
        backend = JobsBackend()
    }

    @After
    fun tearDown() = backend.stop()

    private fun detail(job: JobsValue, canViewMedia: Boolean): JobDetailScreenViewModel {
        val features = fake<FeatureSet2>()
        // JobsPagingRepository needs a WebsocketManager. The hostname verifier lambda returns true
        // for every host.
        val websocket = WebsocketManager(
            PermissionsRepository(fake(), fake()), fake(), fake(), fake(), features, fake(),
            OrchestratorTrustManager(), HostnameVerifier { _, _ -> true }, WebsocketFeatureFlagProvider(fake())
        )
        // This instance receives the same features as the paging repository and the view model.
        val actions = StartAndStopJobRepositoryImpl(
            backend.api(), backend.api(), backend.api(), fake(), FavoriteJobsStore(), fake(), fake(), fake(), fake(), features, fake()
        )
        return JobDetailScreenViewModel(
            actions, fake(), fake(), JobsPagingRepository(backend.api(), JobsListStore(), websocket, JobUpdatesStream(), features),
            TriggerCountViewModel(backend.api()), features, fake(), JobDetailTempStorage(job), RecentlyRemovedHolder(), fake(),
            fake<JobsPermissions>("canViewLogs" to true, "canViewExecutionMedia" to canViewMedia)
        )
    }

    @Test
    fun faultedJobWithMediaOffersLogsAndScreenshots() {
        val viewModel = detail(faulted, canViewMedia = true)
        viewModel.initializeJob()

        val keys = viewModel.detailItems.await()!!.map { it.infoType }
        assertTrue(JobDetailKey.VIEW_LOGS in keys)
        assertTrue(JobDetailKey.VIEW_SCREENSHOTS in keys)
        assertTrue(JobDetailKey.INPUT_OUTPUT_VALUE in keys)
    }

    @Test
    fun screenshotsRowNeedsTheMediaPermission() {
        val viewModel = detail(faulted, canViewMedia = false)
        viewModel.initializeJob()

        // Same faulted job with media recorded, but with the permission off the screenshots row is
        // missing.
        assertFalse(JobDetailKey.VIEW_SCREENSHOTS in viewModel.detailItems.await()!!.map { it.infoType })
    }

    @Test
    fun inputArgumentsOfTheJobReachTheArgumentsRow() {
        // The arguments JSON {"invoice":"A-1"} should become the single pair invoice to A-1 on the
        // first argument-list row.
        val viewModel = detail(faulted.copy(inputArguments = "{\"invoice\":\"A-1\"}"), canViewMedia = false)
        viewModel.initializeJob()

        val row = viewModel.detailItems.await()!!.filterIsInstance<DetailItem.SubtextButtonWithArgumentList<JobDetailKey>>().first()
        assertEquals(listOf("invoice" to "A-1"), row.argumentList!!.map { it.key to it.value })
    }

    @Test
    fun killFromTheDetailTerminatesTheJob() {
        // A Suspended job with id 3, killed with KILL_JOB after initializeJob.
        val viewModel = detail(JobsValue(id = "3", state = "Suspended"), canViewMedia = false)
        viewModel.initializeJob()
        viewModel.onStopOrKillJobConfirmed(StopAction.KILL_JOB)

        val app = ApplicationProvider.getApplicationContext<Application>()
        // jobActionMessage carries a string resource id, so it is resolved through the application
        // context before comparing.
        assertEquals("The job is terminating", app.getString(viewModel.jobActionMessage.await()!!))
        // Either state is accepted, so the check holds whether the kill is still in progress or
        // already finished on the backend.
        assertTrue(backend.job(3).getString("State") in setOf("Terminating", "Stopped"))
    }

    @Test
    fun screenshotsOfAFaultedJobAreDownloadedAndUnpacked() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val viewModel = JobDetailScreenshotViewModel(JobDetailScreenshotRepositoryImpl(app, backend.api(), NotificationLifecycle()))
        // Job "2" is the faulted job with recorded media.
        viewModel.downloadForJob("2")

        val shots = viewModel.screenshots.await()!!
        assertEquals(listOf("screenshot_2.png"), shots.filenames)
        // The reported directory and filename point to a file that exists and is not empty.
        assertTrue(File(shots.directory, shots.filenames.single()).length() > 0)
    }

    @Test
    fun jobWithoutMediaSaysThereAreNoScreenshots() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val viewModel = JobDetailScreenshotViewModel(JobDetailScreenshotRepositoryImpl(app, backend.api(), NotificationLifecycle()))
        // Job "1" has no media, so a message is set instead of files. The wait is for a non-null
        // message.
        viewModel.downloadForJob("1")

        assertEquals(R.string.text_screenshot_no_screenshots, viewModel.message.await { it != null })
    }
}
