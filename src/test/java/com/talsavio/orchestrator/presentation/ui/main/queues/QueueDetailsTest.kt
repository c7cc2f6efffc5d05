/*
 * Tests QueueDetailsViewModel directly, with no activity, against the fixture's queue server.
 * openQueue repeats the screen's call order: subscribe to the selected-queue and detail-item
 * streams, set the queue id as the transaction filter, refresh, wait for the definition name, then
 * ask for the selected queue. Both tests remove the queue returned this way. The second test
 * removes it twice and expects the second call to report QUEUE_WAS_NOT_REMOVED through the error
 * events.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues

import android.app.Application
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ProcessScheduleApi
import com.talsavio.orchestrator.api.endpoints.QueueProcessingApi
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.presentation.ui.main.queues.QueueServerFixture.Companion.observed
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.presentation.ui.main.queues.detail.QueueDetailError
import com.talsavio.orchestrator.presentation.ui.main.queues.detail.QueueDetailsViewModel
import com.talsavio.orchestrator.repository.QueueDetailsRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Queue details (odata/QueueDefinitions, RetrieveQueuesProcessingStatus) and removing a queue (DELETE). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QueueDetailsTest {
    private val fixture = QueueServerFixture()
    private val viewModel = QueueDetailsViewModel(
        QueueDetailsRepositoryImpl(
            fixture.api(QueueProcessingApi::class.java),
            fixture.api(OrchestratorODataApi::class.java),
            fixture.api(ProcessScheduleApi::class.java),
            fixture.queues,
            fixture.features
        ),
        fixture.filters,
        fixture.features,
        stub(AnalyticsGateway::class.java)
    )

    @After
    fun tearDown() = fixture.stop()

    /** As the screen opens it: the queue id from the intent, then the refresh of onResume. */
    private fun openQueue(id: Int): QueueValue {
        // Set by the observer when onQueueSelected emits; the !! on return fails the test if
        // nothing was emitted.
        var selected: QueueValue? = null
        viewModel.getQueueSelectedEvents().observeForever { selected = it }
        // Observed so the detail items are built and can be read after loading.
        viewModel.getDetailItems().observed()
        // The queue id is the first argument, with null as the second.
        viewModel.setTransactionFilter(id, null)
        viewModel.onRefreshRequested()
        fixture.await { viewModel.getQueueDefinitionName() != null }
        // Called only after the name has loaded, once the view model has a queue to emit.
        viewModel.onQueueSelected()
        return selected!!
    }

    @Test
    fun openingAQueueShowsItsDetailsAndRemovingItDeletesItOnTheServer() {
        val queue = openQueue(1)
        // Exactly one QueueDescriptionInfo item is expected; single() throws otherwise.
        val description = viewModel.getDetailItems().value!!
            .filterIsInstance<DetailItem.QueueDescriptionInfo<*>>().single()
        assertEquals("Invoices", description.queueName)

        var removed = false
        viewModel.getQueueRemovedEvents().observeForever { removed = true }
        // Removal is confirmed directly, skipping the dialog the screen shows first.
        viewModel.onRemoveQueueConfirmed(queue)
        fixture.await { removed }

        // After the removed event, the server must no longer have a row for queue 1.
        assertNull(fixture.row("QueueDefinitions", 1))
    }

    @Test
    fun removingAQueueSomeoneElseRemovedReportsItWasNotRemoved() {
        val queue = openQueue(1)
        var removed = false
        viewModel.getQueueRemovedEvents().observeForever { removed = true }
        viewModel.onRemoveQueueConfirmed(queue)
        // The first removal must finish before the second starts, so the server row is already
        // gone.
        fixture.await { removed }

        var error: QueueDetailError? = null
        viewModel.getErrorEvents().observeForever { error = it }
        // The second removal targets a queue the server no longer has.
        viewModel.onRemoveQueueConfirmed(queue)
        fixture.await { error != null }

        assertEquals(QueueDetailError.QUEUE_WAS_NOT_REMOVED, error)
    }
}
