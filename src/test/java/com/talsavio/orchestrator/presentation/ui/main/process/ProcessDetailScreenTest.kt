/*
 * Opens ProcessDetailActivity the way a caller does, through ProcessDetailActivity.start. Its
 * ProcessDetailScreenViewModel is built over the process, edit and favourite repositories, which
 * all share one QueueServerFixture and one ProcessChangeNotifier. setUp registers the view model
 * in Koin so the activity gets this instance, and openProcess waits until its detail items are
 * loaded. The tests select menu items through onOptionsItemSelected with RoboMenuItem. They then
 * check the started intent, the labels of the shown switches, and the server row after a confirmed
 * removal.
 */
package com.talsavio.orchestrator.presentation.ui.main.process

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ReleaseApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.process.detail.ProcessDetailActivity
import com.talsavio.orchestrator.presentation.ui.main.process.detail.ProcessDetailScreenViewModel
import com.talsavio.orchestrator.presentation.ui.main.queues.QueueServerFixture
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobActivity
import com.talsavio.orchestrator.repository.EditProcessRepositoryImpl
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.ProcessRepositoryImpl
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.state.FavoriteJobsStore
import com.talsavio.orchestrator.state.FavoriteProcessesStore
import com.talsavio.orchestrator.state.ProcessChangeNotifier
import com.talsavio.realm.favorite.FavoriteJobStore
import com.talsavio.realm.favorite.FavoriteProcessService
import com.talsavio.realm.favorite.RealmProcessRepository
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The process details screen as the processes tab opens it (ProcessDetailActivity.start with the release). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProcessDetailScreenTest {
    private val fixture = QueueServerFixture()
    /**
     * One OrchestratorODataApi is shared by the process repository and the favourite repository.
     */
    private val odata = fixture.api(OrchestratorODataApi::class.java)
    /**
     * The same notifier goes to both process repositories and the view model, so a change reported
     * through one is seen by the others.
     */
    private val changes = ProcessChangeNotifier()
    private val detailViewModel = ProcessDetailScreenViewModel(
        ProcessRepositoryImpl(
            odata, fixture.api(ReleaseApi::class.java), fixture.api(ResourceApi::class.java),
            RealmProcessRepository(), FavoriteProcessService(), FavoriteJobStore(), FavoriteJobsStore(),
            fixture.loginType, fixture.tokens, fixture.session, changes, fixture.features
        ),
        EditProcessRepositoryImpl(
            fixture.api(ReleaseApi::class.java), changes, fixture.loginType, RealmProcessRepository(),
            FavoriteJobsStore(), FavoriteJobStore(), fixture.tokens, fixture.session, fixture.features
        ),
        FavoriteProcessRepository(
            odata, FavoriteProcessService(), fixture.loginType, fixture.tokens, fixture.session,
            FavoriteProcessesStore(), fixture.features
        ),
        changes,
        RecentlyRemovedHolder(),
        fixture.features,
        stub(RealmItemStore::class.java, booleans = false),
        stub(AnalyticsGateway::class.java),
        stub(JobsPermissions::class.java)
    )

    @Before
    fun setUp() {
        // Registers the view model built above, so ProcessDetailActivity resolves to this instance
        // when openProcess builds it.
        loadKoinModules(module { viewModel { detailViewModel } })
    }

    @After
    fun tearDown() = fixture.stop()

    /**
     * Calls start from a plain Activity, so the intent under test is the one start builds. It then
     * builds ProcessDetailActivity from that intent and waits until detail items exist. The name
     * only goes into the ReleaseValue, while the id selects the server row.
     */
    private fun openProcess(id: Int): ProcessDetailActivity {
        val processes = Robolectric.buildActivity(Activity::class.java).setup().get()
        ProcessDetailActivity.start(processes, ReleaseValue(name = "Invoice Processing", id = id))
        // nextStartedActivity gives the intent that start() issued from the plain activity.
        val intent = shadowOf(processes).nextStartedActivity
        val activity = Robolectric.buildActivity(ProcessDetailActivity::class.java, intent).setup().get()
        fixture.await { detailViewModel.getDetailItems().value != null }
        return activity
    }

    @Test
    fun startJobOpensTheStartJobScreenForTheProcess() {
        val activity = openProcess(1)

        // The menu item is passed in directly, so the menu does not have to be inflated or shown.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_run_job))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(StartJobActivity::class.java.name, started.component?.className)
        // RELEASE_ID must carry process id 1. The default of 0 comes back if the extra is absent.
        assertEquals(1, started.getIntExtra("RELEASE_ID", 0))
    }

    @Test
    fun eachShownSwitchOfTheDetailsHasItsLabel() {
        val activity = openProcess(1)
        // The main looper is idled so the views bound after the load are in place before the tree
        // is walked.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // Walks the view tree depth first and returns v followed by all its descendants.
        fun views(v: android.view.View): List<android.view.View> =
            listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        // Only shown Switch widgets count, so a hidden switch without text does not fail the test.
        val switches = views(activity.window.decorView).filterIsInstance<android.widget.Switch>().filter { it.isShown }
        // The isNotEmpty check keeps the test from passing when no switch is shown at all.
        assertTrue(switches.isNotEmpty() && switches.all { it.text.isNotBlank() })
    }

    @Test
    fun removingTheProcessAsksThenDeletesItOnTheServer() {
        val activity = openProcess(1)

        // The action_favorite item is selected, and the test then confirms with the positive
        // button of the newest dialog.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_favorite))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The test ends only when release 1 is gone from the server's rows.
        fixture.await { fixture.row("Releases", 1) == null }
    }
}
