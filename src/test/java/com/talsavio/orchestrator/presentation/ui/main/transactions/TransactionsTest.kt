/*
 * Tests TransactionsViewModel over a real QueueTransactionItemsDataSource that talks to the
 * FormServerFixture. A JobFilterController holds the filter state behind a stubbed FilterProvider.
 * Each test changes the filter or selects a filter index, then waits for the transaction items
 * LiveData. It maps the result through TransactionMapper and compares reference numbers and
 * statuses in order.
 */
package com.talsavio.orchestrator.presentation.ui.main.transactions

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.data.model.response.QueueTransactionItemsResponse
import com.talsavio.orchestrator.filter.JobFilterController
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.presentation.ui.main.tasks.form.FormServerFixture
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.TransactionMapper
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.TransactionStatus
import com.talsavio.orchestrator.repository.ApiDataResult
import com.talsavio.orchestrator.repository.QueueTransactionItemsDataSource
import com.talsavio.orchestrator.state.FilterProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The transactions screen as the queue details open it (TransactionsActivity.start with the queue id). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransactionsTest {
    private val fixture = FormServerFixture()
    /**
     * The real filter controller is shared by the view model and the tests. The status test
     * changes its selection directly.
     */
    private val filter = JobFilterController(stub(WebSettingsProvider::class.java), fixture.features)
    private val viewModel = TransactionsViewModel(
        QueueTransactionItemsDataSource(fixture.api(OrchestratorODataApi::class.java)),
        stub(FilterProvider::class.java) { if (it == "getFilter") filter else null }
    ).apply { getTransactionItemsLiveData().observeForever { } }

    @After
    fun tearDown() = fixture.stop()

    @Suppress("UNCHECKED_CAST")
    private fun rows() = TransactionMapper.mapItems(
        (viewModel.getTransactionItemsLiveData().value as ApiDataResult<QueueTransactionItemsResponse>).tag.value.orEmpty())

    @Test
    fun theQueuesTransactionsAreListedWithTheirStatus() {
        // Selecting filter index 2 is expected to list RPT-7 then RPT-6, in that order.
        viewModel.selectFilterIndex(2)

        fixture.await { viewModel.getTransactionItemsLiveData().value != null }
        assertEquals(listOf("RPT-7" to TransactionStatus.IN_PROGRESS, "RPT-6" to TransactionStatus.FAILED),
            rows().map { it.referenceNumber to it.status })
    }

    /** The Status section's labels follow the server's numbers (0 New, 1 InProgress, 2 Failed, ...). */
    @Test
    fun filteringByStatusListsOnlyTheTransactionsInThatStatus() {
        val failed = ApplicationProvider.getApplicationContext<Application>().getString(R.string.status_failed)
        // Looks in section 0 of the filter list for the item whose title equals the localized
        // "Failed" string, so the match follows the device's string resources. Fails with
        // NoSuchElementException if no item has that title.
        filter.selectItem(0, filter.getFilterListAccess()[0].filters.first { it.title == failed })
        // The index is selected after the status item, so the load runs with the status filter
        // already applied.
        viewModel.selectFilterIndex(1)

        fixture.await { viewModel.getTransactionItemsLiveData().value != null }
        // Only INV-1002 should remain, with status FAILED.
        assertEquals(listOf("INV-1002" to TransactionStatus.FAILED), rows().map { it.referenceNumber to it.status })
    }
}
