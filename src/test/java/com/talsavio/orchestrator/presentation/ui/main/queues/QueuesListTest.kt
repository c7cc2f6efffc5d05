/*
 * Builds QueuesViewModel on a paging source and a repository that share one OData client and the
 * fixture's queue store. The test reloads the queues and checks the first list the view model
 * publishes. Names and SLA minutes are compared as ordered lists, so the server's order and the
 * pairing of each queue with its definition's SLA both matter.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues

import android.app.Application
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.repository.QueuesPagingSource
import com.talsavio.orchestrator.repository.QueuesRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The queues tab: RetrieveQueuesProcessingStatus, then each queue's SLA from odata/QueueDefinitions. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QueuesListTest {
    private val fixture = QueueServerFixture()

    @After
    fun tearDown() = fixture.stop()

    @Test
    fun queuesTabListsTheQueuesWithTheirSla() {
        val odata = fixture.api(OrchestratorODataApi::class.java)
        val viewModel = QueuesViewModel(
            QueuesPagingSource(odata, fixture.queues),
            QueuesRepository(odata, fixture.queues, fixture.features),
            fixture.filters,
            fixture.features
        )
        var shown: List<QueueValue>? = null
        // Captures each published list; the wait ends at the first one.
        viewModel.getPrimaryQueuesLiveData().observeForever { shown = it }
        // The paging state gets a no-op observer so it stays active while loading.
        viewModel.getPagingStateLive().observeForever { }

        viewModel.reloadQueues()
        fixture.await { shown != null }

        assertEquals(listOf("Invoices", "Reports"), shown!!.map { it.queueDefinitionName })
        // SLA values pair by position with the names above: 60 for Invoices and 0 for Reports.
        assertEquals(listOf(60, 0), shown!!.map { it.slaInMinutes })
    }
}
