/*
 * Checks what the jobs list shows and what the row actions stop, kill and resume change on the
 * server. A JobsViewModel is wired to the paging and start/stop repositories, which both talk to
 * one JobsBackend. setUp builds a new backend and the whole object graph before every test, and
 * tearDown stops that backend, so no job state carries over from one test to the next. Each test
 * calls one view-model entry point and waits on one observable output: processJobItems,
 * scheduleIdEvents or errorState. It then reads the job's record back from the backend, so the
 * check covers what the server holds and not only what the screen reports.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs

import android.app.Application
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.JobsValue
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.JobFilter
import com.talsavio.orchestrator.misc.internet.DialogConfig
import com.talsavio.orchestrator.repository.JobsPagingRepository
import com.talsavio.orchestrator.repository.PermissionsRepository
import com.talsavio.orchestrator.repository.StartAndStopJobRepositoryImpl
import com.talsavio.orchestrator.repository.WebsocketFeatureFlagProvider
import com.talsavio.orchestrator.state.FavoriteJobHolderImpl
import com.talsavio.orchestrator.state.FavoriteJobsStore
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.JobDetailTempStorage
import com.talsavio.orchestrator.state.JobUpdatesStream
import com.talsavio.orchestrator.state.JobsListStore
import com.talsavio.orchestrator.state.ProcessChangeNotifier
import com.talsavio.orchestrator.state.ScheduleStore
import com.talsavio.orchestrator.websocket.WebsocketManager
import javax.net.ssl.HostnameVerifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The jobs list and its row actions (stop, kill, resume) through the list's view model, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JobsScreenTest {
    /**
     * Recreated in setUp for each test. job(n) reads the server-side record of job n, which the
     * assertions compare against.
     */
    private lateinit var backend: JobsBackend
    private lateinit var viewModel: JobsViewModel

    @Before
    fun setUp() {
        backend = JobsBackend()
        // This one FeatureSet2 instance goes to the websocket manager, both repositories, the
        // filter and the view model, so all of them get the same feature answers.
        val features = fake<FeatureSet2>()
        val websocket = WebsocketManager(
            PermissionsRepository(fake(), fake()), fake(), fake(), fake(), features, fake(),
            OrchestratorTrustManager(), HostnameVerifier { _, _ -> true }, WebsocketFeatureFlagProvider(fake())
        )
        // The paging repository and the action repository both use backend.api(), so a stop sent
        // through actions changes the same job records that a refresh would list.
        val jobs = JobsPagingRepository(backend.api(), JobsListStore(), websocket, JobUpdatesStream(), features)
        // backend.api() fills three parameters, so stop, kill and resume requests all reach the
        // same backend that the assertions read.
        val actions = StartAndStopJobRepositoryImpl(
            backend.api(), backend.api(), backend.api(), fake(), FavoriteJobsStore(), fake(), fake(), fake(), fake(), features, fake()
        )
        // getFilter is paired with a JobFilter built from the shared features, so the view model
        // reads a filter of the same configuration as the rest of the graph.
        viewModel = JobsViewModel(
            jobs, actions, fake(), fake(), ScheduleStore(), fake<FilterProvider>("getFilter" to JobFilter(fake(), features)),
            JobDetailTempStorage(), FavoriteJobHolderImpl(), features, ProcessChangeNotifier(), fake(), fake()
        )
    }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun listShowsTheJobsOfTheServer() {
        viewModel.refreshJobs()

        // The predicate lets the wait pass over an initial empty list, and !! fails the test if no
        // non-empty list arrives. Comparing sets ignores the order in which the server returns the
        // rows.
        val rows = viewModel.processJobItems.await { it.isNotEmpty() }!!
        assertEquals(setOf("1", "2", "3"), rows.map { it.jobsValue.id }.toSet())
    }

    @Test
    fun stopAsksTheServerToStopTheJob() {
        viewModel.onStopOrKillJobConfirmed("3", StopAction.STOP_JOB)

        // scheduleIdEvents carries the snackbar string resource. A successful stop must emit the
        // stop message, not the kill one.
        assertEquals(R.string.job_details_stop_job_success_snackbar_message, viewModel.scheduleIdEvents.await())
        // Both states are accepted, because by the time of this read the server may still be
        // stopping job 3 or may already have stopped it.
        assertTrue(backend.job(3).getString("State") in setOf("Stopping", "Stopped"))
    }

    @Test
    fun killTerminatesTheJob() {
        viewModel.onStopOrKillJobConfirmed("3", StopAction.KILL_JOB)

        assertEquals(R.string.job_details_kill_job_success_snackbar_message, viewModel.scheduleIdEvents.await())
        // Kill accepts Terminating or Stopped, the two states job 3 may be in when it is read
        // back.
        assertTrue(backend.job(3).getString("State") in setOf("Terminating", "Stopped"))
    }

    @Test
    fun resumeRunsTheSuspendedJobAgain() {
        // Resume takes a whole JobsValue with both key and id, while stop and kill take only the
        // id string.
        viewModel.onResumeJobConfirmed(JobsValue(key = "7c9e6679-0000-4000-8000-000000000003", id = "3"))

        assertEquals(R.string.snackbar_job_resume_confirmation_text, viewModel.scheduleIdEvents.await())
        // Resumed and Running are both accepted as the outcome of the resume request.
        assertTrue(backend.job(3).getString("State") in setOf("Resumed", "Running"))
    }

    @Test
    fun stoppingAFinishedJobShowsTheErrorAndNoSuccess() {
        viewModel.onStopOrKillJobConfirmed("1", StopAction.STOP_JOB)

        // Hidden and Loading are passed over, so the wait ends only on a dialog that shows an
        // error.
        val shown = viewModel.errorState.await { it !is DialogConfig.Hidden && it !is DialogConfig.Loading }
        assertTrue(shown != null && shown !is DialogConfig.Hidden && shown !is DialogConfig.Loading)
        // No snackbar event was emitted, so the failed stop did not also report success.
        assertNull(viewModel.scheduleIdEvents.value)
        // Job 1 must keep its finished state Successful, which shows the server refused the stop.
        assertEquals("Successful", backend.job(1).getString("State"))
    }
}
