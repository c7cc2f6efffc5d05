/*
 * Checks the alerts list end to end against a local server fixture. `alert` posts alerts to the
 * fixture's `odata/Alerts` endpoint over HTTP. `listedAfterFilterChange` then builds
 * `AlertsViewModel` around a log filter and observes its paging result. It triggers a filter
 * change and waits until a page arrives before mapping the rows to notification names. Permissions
 * are set in the global `PermissionRegistry` before the view model is built.
 */
package com.talsavio.orchestrator.presentation.ui.main.alerts

import android.app.Application
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.response.AlertsResponse
import com.talsavio.orchestrator.filter.LogFilterManager
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.SortOrder
import com.talsavio.orchestrator.network.result.TaggedValue
import com.talsavio.orchestrator.presentation.ui.main.queues.QueueServerFixture
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.repository.AlertsPagingRepository
import com.talsavio.orchestrator.state.FilterProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Instant

/** The alerts screen opened from the drawer: odata/Alerts of the last day at Error or above. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlertsListTest {
    /**
     * One fixture per test, stopped after each test.
     */
    private val fixture = QueueServerFixture()

    @After
    fun tearDown() = fixture.stop()

    @Test
    fun openingTheScreenListsTodaysErrorAlerts() {
        // The Warn alert is below Error, so only the faulted-job alert should be listed.
        alert("Robot.Disconnected", "Warn")
        alert("Job.Faulted", "Error")
        val (viewModel, listed) = listedAfterFilterChange()

        assertEquals(listOf("Job.Faulted"), listed)
        // `Alerts.View` was granted before the view model was built, so the screen does not report
        // missing access.
        assertEquals(false, viewModel.noAccess.value)
    }

    /** A severity sort picked before a filter change still orders the reloaded list. */
    @Test
    fun aFilterChangeKeepsTheSeveritySort() {
        // The Fatal alert is older than the Error alert, so Fatal coming first shows the list is
        // ordered by severity rather than by time.
        alert("Job.Faulted", "Fatal", Instant.now().minusSeconds(120))
        alert("Queue.Failed", "Error", Instant.now().minusSeconds(60))
        val (_, listed) = listedAfterFilterChange(SortOrder.DESCENDING)

        assertEquals(listOf("Job.Faulted", "Queue.Failed"), listed)
    }

    /** The view model the screen opens, with [sort] picked, and the alerts it lists after a filter change. */
    private fun listedAfterFilterChange(sort: SortOrder? = null): Pair<AlertsViewModel, List<String?>> {
        // `PermissionRegistry` is global, so granting `Alerts.View` here affects everything that
        // reads it afterwards.
        PermissionRegistry.updateAvailablePermissions(listOf("Alerts.View"))
        val filter = LogFilterManager(stub(com.talsavio.orchestrator.misc.WebSettingsProvider::class.java), fixture.features)
        val viewModel = AlertsViewModel(
            AlertsPagingRepository(fixture.api(OrchestratorODataApi::class.java)),
            object : FilterProvider by stub(FilterProvider::class.java) {
                override fun getFilter(filterType: com.talsavio.orchestrator.filter.ListPageType) = filter
            },
            fixture.features
        )
        var shown: AlertsResponse? = null
        @Suppress("UNCHECKED_CAST")
        viewModel.pagingResult.observeForever { shown = (it as TaggedValue<AlertsResponse, *>).tag }
        // The sort is applied before the filter change so that the reload uses it.
        sort?.let { viewModel.setSortState(it) }

        viewModel.handleFilterChanged()
        // The load runs asynchronously, so this waits until the observer has received a page.
        fixture.await { shown != null }

        // `buildItems` turns the response's alerts into rows, which are then mapped to their
        // notification names.
        return viewModel to viewModel.buildItems(shown!!.value).map { it.alertsValue.notificationName }
    }

    /** An alert raised on the server, now unless [at] is given. */
    private fun alert(name: String, severity: String, at: Instant? = null) {
        // Adds a `CreationTime` field in `Instant`'s ISO-8601 form. With no `at`, the field is
        // left out of the JSON entirely.
        val time = at?.let { ""","CreationTime":"$it"""" } ?: ""
        val body = """{"NotificationName":"$name","Component":"Robots","Severity":"$severity","State":"Unread"$time}"""
        // Posts the alert with the fixture's authorization header and closes the response straight
        // away, since only the side effect on the server matters.
        OkHttpClient().newCall(
            Request.Builder().url(fixture.baseUrl.removeSuffix("/") + "/odata/Alerts")
                .header("Authorization", fixture.tokens.getAuthorizationHeader()!!)
                .post(body.toRequestBody("application/json".toMediaType())).build()
        ).execute().close()
    }
}
