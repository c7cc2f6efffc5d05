/*
 * Drives the processes tab's view model against the fixture's server and checks three things: the
 * listed processes, favouriting, and removal. ProcessesViewModel is built from a process data
 * source, a process repository and a favourites repository, and all three share one OData client.
 * Each test first waits for processesState to hold a value, so every check works on releases the
 * server really returned. The favourite test sets a current folder and a user record before
 * toggling, and resets the user state afterwards so the folder does not carry over into other
 * tests.
 */
package com.talsavio.orchestrator.presentation.ui.main.processes

import android.app.Application
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ReleaseApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.core.util.toFormattedUrlForSaving
import com.talsavio.orchestrator.data.model.response.FolderPagedItem
import com.talsavio.orchestrator.data.model.response.ReleaseResponse
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsPermissions
import com.talsavio.orchestrator.presentation.ui.main.queues.QueueServerFixture
import com.talsavio.orchestrator.presentation.ui.main.queues.QueueServerFixture.Companion.observed
import com.talsavio.orchestrator.stub
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.repository.ProcessDataSource
import com.talsavio.orchestrator.repository.ProcessRepositoryImpl
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.orchestrator.repository.TypedResult
import com.talsavio.orchestrator.state.FavoriteJobHolder
import com.talsavio.orchestrator.state.FavoriteJobsStore
import com.talsavio.orchestrator.state.FavoriteProcessesStore
import com.talsavio.orchestrator.state.OnboardingState
import com.talsavio.orchestrator.state.ProcessChangeNotifier
import com.talsavio.realm.favorite.FavoriteJobStore
import com.talsavio.realm.favorite.FavoriteProcessService
import com.talsavio.realm.favorite.RealmUserStore
import com.talsavio.realm.models.UnitModel
import com.talsavio.realm.favorite.RealmProcessRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The processes tab: odata/Releases pages, and removing a process (DELETE odata/Releases({id})). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProcessesListTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own fixture, stopped again
     * in tearDown.
     */
    private val fixture = QueueServerFixture()
    /**
     * The single OData client handed to the favourites repository, the data source and the process
     * repository, so all three reach the same server.
     */
    private val odata = fixture.api(OrchestratorODataApi::class.java)
    /**
     * Kept as a field so the favourite test can ask isFavorite of the same repository the view
     * model writes through.
     */
    private val favorites = FavoriteProcessRepository(
        odata, FavoriteProcessService(), fixture.loginType, fixture.tokens, fixture.session,
        FavoriteProcessesStore(), fixture.features
    )
    /**
     * Arguments other than the three repositories and the features are stubs or new holders; the
     * RealmItemStore stub is built with booleans = false.
     */
    private val viewModel = ProcessesViewModel(
        ProcessDataSource(
            odata, RealmProcessRepository(), FavoriteJobsStore(), FavoriteJobStore(),
            fixture.loginType, fixture.tokens, fixture.session, fixture.features
        ),
        ProcessRepositoryImpl(
            odata, fixture.api(ReleaseApi::class.java), fixture.api(ResourceApi::class.java),
            RealmProcessRepository(), FavoriteProcessService(), FavoriteJobStore(), FavoriteJobsStore(),
            fixture.loginType, fixture.tokens, fixture.session, ProcessChangeNotifier(), fixture.features
        ),
        favorites,
        stub(RealmItemStore::class.java, booleans = false),
        stub(OnboardingState::class.java),
        RecentlyRemovedHolder(),
        stub(FavoriteJobHolder::class.java),
        stub(JobsRepository::class.java),
        fixture.features,
        stub(JobsPermissions::class.java)
    )

    /**
     * Stops the fixture's server after every test, including failed ones.
     */
    @After
    fun tearDown() = fixture.stop()

    /**
     * Subscribes to processesState, waits for its first value and returns the release list from
     * the response tag, or an empty list when the tag holds none.
     */
    private fun loadedReleases(): List<ReleaseValue> {
        // Observed first, so the state is active while the wait below polls its value.
        val state = viewModel.processesState().observed()
        fixture.await { state.value != null }
        // The unchecked cast expects a TypedResult carrying a ReleaseResponse; any other value
        // type fails the test with a ClassCastException.
        @Suppress("UNCHECKED_CAST")
        return (state.value as TypedResult<ReleaseResponse, *>).tag.value.orEmpty()
    }

    @Test
    fun processesTabListsTheServersProcesses() {
        // Names are compared as sets, so their order and any duplicate names do not affect the
        // result.
        val names = loadedReleases().map { it.name }.toSet()

        // The expected names are read from the server's Releases rows, so the test holds for
        // whatever rows the fixture seeds.
        assertEquals(fixture.server.rows("Releases").map { it.get("Name").asString }.toSet(), names)
    }

    @Test
    fun favouritingAProcessStoresItAndUndoPutsBackARemovedFavourite() {
        // Favourites are kept per user and folder, as after signing in to folder 2.
        UserManager.setCurrentFolder(FolderPagedItem(displayName = "Finance", id = 2))
        // The user record carries folder 2 as UnitModel(2, "Finance") and the base URL in its
        // saved form, matching the folder set just above.
        RealmUserStore().upsertUser(
            "23.4", 2, fixture.baseUrl.toFormattedUrlForSaving(), "Default", "Default", "admin", null, 1,
            UnitModel(2, "Finance")
        )
        // The finally block resets UserManager even when an assertion fails.
        try {
            // Release id 1 must be among the loaded rows, or first throws NoSuchElementException.
            val release = loadedReleases().first { it.id == 1 }
            // Observed so getProcessItems publishes the items built by onProcessesLoaded.
            val items = viewModel.getProcessItems().observed()

            // Loading exactly one release before each toggle leaves one item, which single()
            // needs; it throws on zero or several items.
            viewModel.onProcessesLoaded(listOf(release))
            viewModel.onToggleFavorite(items.value!!.single())
            assertTrue(favorites.isFavorite(1))

            // Loaded again before the second toggle, which turns the favourite off.
            viewModel.onProcessesLoaded(listOf(release))
            viewModel.onToggleFavorite(items.value!!.single())
            assertFalse(favorites.isFavorite(1))

            // Undo puts back the favourite that the previous toggle removed.
            viewModel.getUndoProcessFavorite()
            assertTrue(favorites.isFavorite(1))
        } finally {
            UserManager.resetUserState()
        }
    }

    @Test
    fun removingAProcessDeletesItOnTheServer() {
        val release = loadedReleases().first { it.id == 1 }

        // Removal is not checked at once; the test waits until the server no longer has row 1 in
        // Releases.
        viewModel.onRemoveProcess(release)
        fixture.await { fixture.row("Releases", 1) == null }
    }
}
