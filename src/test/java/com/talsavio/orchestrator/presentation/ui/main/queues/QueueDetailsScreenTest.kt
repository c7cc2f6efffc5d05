/*
 * Runs QueueDetailsActivity under Robolectric with a hand-built view model, registered in Koin so
 * the activity resolves this same instance. openQueue starts the screen the way a caller does: a
 * plain host activity fires QueueDetailsActivity.start, and the details activity is built from the
 * intent that call recorded. It then waits until the queue definition name has loaded, so every
 * test acts on a screen already showing queue 1. Tests pick menu items or a detail button, then
 * check the shown dialog, the server row or the next started activity.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AlertDialog
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ProcessScheduleApi
import com.talsavio.orchestrator.api.endpoints.QueueProcessingApi
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.presentation.ui.main.queues.detail.QueueDetailSection
import com.talsavio.orchestrator.presentation.ui.main.queues.detail.QueueDetailsActivity
import com.talsavio.orchestrator.presentation.ui.main.queues.detail.QueueDetailsViewModel
import com.talsavio.orchestrator.presentation.ui.main.transactions.TransactionsActivity
import com.talsavio.orchestrator.repository.QueueDetailsRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** The queue details screen as QueuesFragment opens it (QueueDetailsActivity.start with the queue id). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QueueDetailsScreenTest {
    private val fixture = QueueServerFixture()
    /**
     * Shared by the test and the screen, so the test can read and call the same view model the
     * activity uses.
     */
    private val detailsViewModel = QueueDetailsViewModel(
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

    @Before
    fun setUp() {
        // Adds a viewModel definition returning detailsViewModel to the running Koin context; this
        // must happen before openQueue builds the activity.
        loadKoinModules(module { viewModel { detailsViewModel } })
    }

    @After
    fun tearDown() = fixture.stop()

    /**
     * Starts the screen the way the app does, so the queue id reaches the activity inside the
     * intent.
     */
    private fun openQueue(id: Int): QueueDetailsActivity {
        val queues = Robolectric.buildActivity(Activity::class.java).setup().get()
        QueueDetailsActivity.start(queues, id)
        // nextStartedActivity returns the intent Robolectric recorded instead of launching it; it
        // is null if start started nothing.
        val intent = shadowOf(queues).nextStartedActivity
        val activity = Robolectric.buildActivity(QueueDetailsActivity::class.java, intent).setup().get()
        // Waiting on the definition name means the details request has finished before any test
        // taps anything.
        fixture.await { detailsViewModel.getQueueDefinitionName() != null }
        return activity
    }

    /**
     * Returns the latest AlertDialog only while it is still showing; a dismissed dialog, or one
     * that is not an AlertDialog, gives null.
     */
    private fun shownDialog() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    @Test
    fun refreshReloadsWithoutOfferingToRemoveTheQueue() {
        val activity = openQueue(1)

        // Refresh must neither show a dialog nor remove the queue from the server.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_refresh))

        assertEquals(null, shownDialog())
        assertNotNull(fixture.row("QueueDefinitions", 1))
    }

    @Test
    fun removeAsksBeforeRemovingTheQueue() {
        val activity = openQueue(1)

        // Checks only that a dialog appears; no button in it is pressed, so the queue stays on the
        // server.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_delete_queue))

        assertTrue(shownDialog() != null)
    }

    @Test
    fun viewTransactionsOpensTheQueuesTransactions() {
        val activity = openQueue(1)
        // The VIEW_TRANSACTIONS detail item must be present after loading, or first throws.
        val button = detailsViewModel.getDetailItems().value!!
            .first { it.infoType == QueueDetailSection.VIEW_TRANSACTIONS }

        detailsViewModel.onDetailItemClicked(button)

        // The started intent is read from the details activity, since that is where the click
        // starts TransactionsActivity.
        assertEquals(TransactionsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
