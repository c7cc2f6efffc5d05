/*
 * Builds EditProcessViewModel over EditProcessRepositoryImpl, with the ReleaseApi of a
 * QueueServerFixture. It opens release 1, or 999 for the last test, and checks what the view model
 * allows and what the server row holds. Each test observes items before openProcess, then uses
 * fixture.await on a LiveData value or on a flag that an observer sets. The fixture is stopped
 * after each test.
 */
package com.talsavio.orchestrator.presentation.ui.main.process

import android.app.Application
import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.process.ProcessScreenType
import com.talsavio.orchestrator.api.endpoints.ReleaseApi
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.process.edit.EditProcessViewModel
import com.talsavio.orchestrator.presentation.ui.main.queues.QueueServerFixture
import com.talsavio.orchestrator.presentation.ui.main.queues.QueueServerFixture.Companion.observed
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.repository.EditProcessRepositoryImpl
import com.talsavio.orchestrator.state.FavoriteJobsStore
import com.talsavio.orchestrator.state.ProcessChangeNotifier
import com.talsavio.realm.favorite.FavoriteJobStore
import com.talsavio.realm.favorite.RealmProcessRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Editing a process: GET then PATCH odata/Releases({id}) through the edit screen's view model. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditProcessTest {
    private val fixture = QueueServerFixture()
    /**
     * Built with the test instance, so each test gets a new view model over the fixture's session,
     * tokens, login type and features.
     */
    private val viewModel = EditProcessViewModel(
        EditProcessRepositoryImpl(
            fixture.api(ReleaseApi::class.java),
            ProcessChangeNotifier(),
            fixture.loginType,
            RealmProcessRepository(),
            FavoriteJobsStore(),
            FavoriteJobStore(),
            fixture.tokens,
            fixture.session,
            fixture.features
        ),
        fixture.features,
        stub(AnalyticsGateway::class.java)
    )

    @After
    fun tearDown() = fixture.stop()

    @Test
    fun savingARenamedProcessPatchesItOnTheServer() {
        // items is observed before openProcess so the loaded value is delivered, and the wait
        // below reads the result of observed().
        val items = viewModel.items.observed()
        var exited = false
        // exited turns true only when exitEvent emits, and the test treats that as the end of the
        // save.
        viewModel.exitEvent.observeForever { exited = true }
        viewModel.openProcess(1, ProcessScreenType.PROCESSES)
        fixture.await { items.value != null }

        viewModel.updateText(DetailItemType.NAME, "Invoice Booking")
        // The save is tried only after saveEnabled turns true following the name change.
        fixture.await { viewModel.saveEnabled.value == true }
        // retrySubmit is the call that sends the change here.
        viewModel.retrySubmit()
        fixture.await { exited }

        // The server row for release 1 must now hold the new name.
        assertEquals("Invoice Booking", fixture.row("Releases", 1)!!.get("Name").asString)
    }

    @Test
    fun aProcessWithoutSettingsOpensWithNothingToSave() {
        // ProcessSettings is removed from the server row before opening, so the process loads
        // without settings.
        fixture.row("Releases", 1)!!.remove("ProcessSettings")
        val items = viewModel.items.observed()
        viewModel.openProcess(1, ProcessScreenType.PROCESSES)
        fixture.await { items.value != null }

        // saveEnabled must be false, not null, once the items are loaded.
        assertEquals(false, viewModel.saveEnabled.value)
    }

    @Test
    fun aProcessRemovedOnTheServerCannotBeEdited() {
        var denied = false
        viewModel.permissionDenied.observeForever { denied = true }
        // items is observed even though only permissionDenied is checked.
        viewModel.items.observed()

        // 999 has no row on the server.
        viewModel.openProcess(999, ProcessScreenType.PROCESSES)
        fixture.await { denied }

        assertTrue(denied)
    }
}
