/*
 * Runs AddQueueViewModel over a real QueueEditor and QueueViewModel whose APIs QueueServerFixture
 * serves from its stub server, then checks the saved queue definition in the server's rows. Each
 * test passes getItems() and addQueueResult through observed() before acting. It then opens the
 * form in add or edit mode, changes one field, checks uiState, submits, and polls with
 * fixture.await until addQueueResult holds a value.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue

import android.app.Application
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.queue.QueueOriginScreenType
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.QueueProcessingApi
import com.talsavio.orchestrator.api.endpoints.ReleaseQueueApi
import com.talsavio.orchestrator.presentation.ui.main.queues.QueueServerFixture
import com.talsavio.orchestrator.presentation.ui.main.queues.QueueServerFixture.Companion.observed
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.repository.QueueEditor
import com.talsavio.orchestrator.repository.QueueViewModel
import com.talsavio.orchestrator.state.MachineSelectionStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The add/edit queue form: POST and PUT odata/QueueDefinitions through the form's view model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddQueueTest {
    /**
     * A new fixture for each test instance; tearDown stops its server.
     */
    private val fixture = QueueServerFixture()
    /**
     * The editor, the QueueViewModel and the view model share the fixture's APIs, queue store and
     * features, so a submit reaches the same server the test reads.
     */
    private val viewModel = AddQueueViewModel(
        QueueEditor(
            fixture.api(OrchestratorODataApi::class.java),
            fixture.api(ReleaseQueueApi::class.java),
            fixture.api(QueueProcessingApi::class.java),
            fixture.queues,
            fixture.features
        ),
        QueueViewModel(fixture.api(ReleaseQueueApi::class.java)),
        stub(LoginStateProvider::class.java, booleans = false),
        MachineSelectionStore(),
        fixture.features,
        stub(AnalyticsGateway::class.java)
    )

    @After
    fun tearDown() = fixture.stop()

    @Test
    fun addingAQueueCreatesItOnTheServer() {
        viewModel.getItems().observed()
        val result = viewModel.addQueueResult.observed()
        viewModel.openAddQueue(QueueOriginScreenType.QUEUES)
        viewModel.setName("Payments", 0)
        // setName updates uiState without waiting, so the form is already valid to submit.
        assertEquals(AddQueueValidationResult.VALID_ADD_QUEUE_INPUTS, viewModel.uiState.value)

        viewModel.submitQueue()
        fixture.await { result.value != null }

        assertTrue(fixture.server.rows("QueueDefinitions").any { it.get("Name").asString == "Payments" })
    }

    @Test
    fun editingAQueueSavesItsNewDescriptionOnTheServer() {
        viewModel.getItems().observed()
        val result = viewModel.addQueueResult.observed()
        viewModel.openEditQueue(1, QueueOriginScreenType.QUEUE_DETAIL)
        // Edit mode loads queue 1 asynchronously; until a field changes, the loaded form is valid
        // but its save stays disabled.
        fixture.await { viewModel.uiState.value == AddQueueValidationResult.VALID_EDIT_QUEUE_INPUTS_DISABLED }

        viewModel.setDescription("Paid invoices", 1)
        assertEquals(AddQueueValidationResult.VALID_EDIT_QUEUE_INPUTS, viewModel.uiState.value)
        viewModel.submitQueue()
        fixture.await { result.value != null }

        // Queue 1's server row now holds the new description.
        assertEquals("Paid invoices", fixture.row("QueueDefinitions", 1)!!.get("Description").asString)
    }
}
