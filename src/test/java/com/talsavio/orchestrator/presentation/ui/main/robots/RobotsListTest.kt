/*
 * Runs the robots list view model against the JobsBackend api and reads the robot names of the
 * first page it publishes. Each call to shownRobots builds a new websocket manager, paging
 * repository and view model. The RobotFilter, however, is a field, so a selection a test makes
 * applies to the load that follows it. The tests cover the unfiltered order, filtering by state
 * (group 0) and filtering by type (group 1).
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

import android.app.Application
import com.talsavio.orchestrator.data.model.response.SessionResponse
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.filter.RobotFilter
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.await
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.presentation.ui.main.machines.detail.MachineFilterEventsImpl
import com.talsavio.orchestrator.repository.PermissionsRepository
import com.talsavio.orchestrator.repository.RobotsPagingRepository
import com.talsavio.orchestrator.repository.WebsocketFeatureFlagProvider
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.websocket.WebsocketManager
import javax.net.ssl.HostnameVerifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The robots tab lists the robots of the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RobotsListTest {
    private val backend = JobsBackend()
    private val features = fake<FeatureSet2>()
    /**
     * Shared by every view model this instance builds, because FilterProvider's getFilter answers
     * with it.
     */
    private val filter = RobotFilter(fake(), features)

    @After
    fun tearDown() = backend.stop()

    private fun shownRobots(): List<String?> {
        // The websocket manager is built only because the paging repository needs one.
        val websocket = WebsocketManager(
            PermissionsRepository(fake(), fake()), fake(), fake(), fake(), features, fake(),
            OrchestratorTrustManager(), HostnameVerifier { _, _ -> true }, WebsocketFeatureFlagProvider(fake())
        )
        val viewModel = RobotsSubFragmentViewModel(RobotsPagingRepository(backend.api(), websocket, features),
            fake<FilterProvider>("getFilter" to filter), MachineFilterEventsImpl(), features)

        // Triggers the load; await then waits for the page the live data publishes.
        viewModel.refresh()

        // The page arrives as a TaggedValue whose tag holds the SessionResponse. The cast fails
        // the test if anything else is published.
        val page = viewModel.getRobotsResultLiveData().await()!! as TaggedValue<*, *>
        // toRobotItems turns the response's sessions into rows. A session without a robot yields a
        // null name rather than being dropped.
        return viewModel.toRobotItems((page.tag as SessionResponse).value).map { it.sessionValue.robot?.name }
    }

    @Test
    fun refreshListsTheServersRobots() {
        // Only the first three names are compared, so any robots after them on the page do not
        // affect the result.
        assertEquals(listOf("Robot-One", "Robot-Two", "Ada-Attended"), shownRobots().take(3))
    }

    /** State values are the sessions' own (0 Available, 1 Busy, 2 Disconnected); an unresponsive robot is not "Available". */
    @Test
    fun filteringByStateListsTheRobotsInThatState() {
        // Selects the entry in group 0 whose value is "0". first throws if the group has no such
        // entry.
        filter.selectItem(0, filter.getFilterListAccess()[0].filters.first { it.value == "0" })

        assertEquals(listOf("Robot-One", "Robot-Two"), shownRobots())
    }

    /** Robot/Type values are the server's robot types by number (0 Attended, 1 Unattended, 2 NonProduction). */
    @Test
    fun filteringByTypeListsOnlyTheRobotsOfThatType() {
        // Same pattern on group 1. Only the one robot of the type with value "0" may remain.
        filter.selectItem(1, filter.getFilterListAccess()[1].filters.first { it.value == "0" })

        assertEquals(listOf("Ada-Attended"), shownRobots())
    }
}
