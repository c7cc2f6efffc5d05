/*
 * Checks that the dashboard fills its jobs, robots, current-jobs and alerts cards from
 * `JobsBackend` stats, and that tapping a slice updates the jobs filter.
 * `DashboardFragmentViewModel` is built on `DashboardRepositoryImpl`, whose `WebsocketManager` is
 * assembled mostly from fakes. Each card's LiveData is observed and then awaited until it has no
 * error. Tapping a slice emits a filter event and writes a selection into the shared `JobFilter`.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard

import android.app.Application
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.JobFilter
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.await
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.repository.DashboardRepositoryImpl
import com.talsavio.orchestrator.repository.PermissionsRepository
import com.talsavio.orchestrator.repository.WebsocketFeatureFlagProvider
import com.talsavio.orchestrator.websocket.WebsocketManager
import javax.net.ssl.HostnameVerifier
import com.talsavio.orchestrator.state.FilterProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The dashboard's cards filled from the server's stats, and a slice tap filtering the jobs list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardCardsTest {
    private val backend = JobsBackend()

    @After
    fun tearDown() {
        // `PermissionRegistry` is global, so the permissions granted in the test are cleared for
        // later tests.
        PermissionRegistry.updateAvailablePermissions(emptyList())
        backend.stop()
    }

    @Test
    fun cardsShowTheServerStatsAndASliceTapFiltersJobs() {
        val features = fake<FeatureSet2>()
        val jobsFilter = JobFilter(fake(), features)
        // Every `getFilter` call returns the same `JobFilter`, so the slice tap below can be
        // checked on it.
        val filters = fake<FilterProvider>("getFilter" to jobsFilter)
        val viewModel = DashboardFragmentViewModel(
            DashboardRepositoryImpl(
                backend.api(),
                WebsocketManager(
                    PermissionsRepository(fake(), fake()), fake(), fake(), fake(), features, fake(),
                    OrchestratorTrustManager(), HostnameVerifier { _, _ -> true }, WebsocketFeatureFlagProvider(fake())
                ),
                features
            ), filters, fake(), features
        )
        // Observers keep these LiveData active. Without them, the cards would never load.
        val robots = viewModel.robotsDataLiveData.apply { observeForever { } }
        val current = viewModel.currentJobs.apply { observeForever { } }
        viewModel.alertsLiveData.observeForever { }
        PermissionRegistry.updateAvailablePermissions(listOf("Jobs.View", "Robots.View", "Alerts.View"))

        // Waits for a jobs card without an error, which means its stats have loaded.
        val jobs = viewModel.jobsStatus.await { it.errorResId == null }!!
        assertEquals(2, jobs.total)
        // Of the 2 jobs, one is successful and one is faulted.
        assertEquals(listOf(1, 1), jobs.legendItem.filter {
            it.dashboardClickEvent in setOf(DashboardClickEvent.SUCCESSFUL_JOBS, DashboardClickEvent.FAULTED_JOBS)
        }.map { it.total })
        assertEquals(4, robots.await { it.errorResId == null }!!.total)
        assertEquals(0, current.await { it.errorResId == null }!!.total)
        assertEquals(0, viewModel.alertsLiveData.await()!!.count)

        var filtered = false
        viewModel.jobsFilterEventLiveData.observeForever { filtered = true }
        // Tapping slice 5 sets the jobs filter's first list to the value "4" and fires the filter
        // event.
        viewModel.applyJobsFilter(5)
        assertEquals(true, filtered)
        assertEquals("4", jobsFilter.getFilterListAccess()[0].selectedItem?.value)
    }
}
