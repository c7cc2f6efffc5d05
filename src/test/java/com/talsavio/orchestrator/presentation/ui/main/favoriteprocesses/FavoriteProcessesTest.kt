/*
 * Tests FavoriteProcessesFragmentViewModel over a real FavoriteProcessRepository backed by a fresh
 * Realm file. setUp prepares Realm, the stored user, and UserManager's current user and unit. It
 * then pins the single release through the repository before the view model is built, so there is
 * a favourite to show. pinned() refreshes the list and waits for two items, taking the second as
 * the pinned process. The tests check two things: tapping that item navigates to starting a job
 * for release 1, and unpinning it empties the repository while onFavoriteCurrentProcess pins it
 * again.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.process.FavoriteProcessDetailItem.FavoriteProcessItem
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.UserInfo
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.network.result.ApiResult
import com.talsavio.orchestrator.network.result.ApiType
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.await
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.presentation.ui.main.quickactions.QuickActionState
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.ReleaseRepository
import com.talsavio.orchestrator.state.FavoriteProcessSource
import com.talsavio.orchestrator.state.FavoriteProcessesStore
import com.talsavio.orchestrator.state.FavoritedProcess
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.FavoriteProcessService
import com.talsavio.realm.favorite.RealmUserStore
import com.talsavio.realm.migrations.AppRealmMigration
import com.talsavio.realm.models.UnitModel
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Pinned processes on the quick-actions tab: start a job for one, unpin it and undo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoriteProcessesTest {
    private lateinit var backend: JobsBackend
    private lateinit var repository: FavoriteProcessRepository
    private lateinit var viewModel: FavoriteProcessesFragmentViewModel
    /**
     * Id 1 is the value followed through both tests: the navigation event carries release id 1,
     * and the re-pinned favourite has processId 1.
     */
    private val release = ReleaseValue(id = 1, key = "5d1f0b2a-1000-4000-8000-000000000001", name = "Invoice Processing")

    @Before
    fun setUp() {
        backend = JobsBackend()
        // Uses its own file name, deleted on the next lines, so each run starts with no pinned
        // processes.
        val config = RealmConfiguration.Builder().name("processes.realm").schemaVersion(14).migration(AppRealmMigration()).build()
        Realm.init(ApplicationProvider.getApplicationContext())
        Realm.deleteRealm(config)
        Realm.setDefaultConfiguration(config)
        // The stored user and the fake session below use the same tenant id and url base.
        RealmUserStore().upsertUser("23.4", 2, "https://orch.example.com/", "tenant-a", "Tenant A", "jane", null, 5, UnitModel(7, "Unit 7"))
        UserManager.setCurrentUser(UserInfo("tenant-a", null, "Jane", 5, null, null, "jane"))
        UserManager.setCurrentOrganizationUnit(OrganizationUnit("Unit 7", 7))

        val session = fake<SessionStore>("getTenantId" to "tenant-a", "getUrlBase" to "https://orch.example.com/")
        repository = FavoriteProcessRepository(
            backend.api(), FavoriteProcessService(), fake("getLoginType" to LoginType.OnPremiseBasic), fake(), session,
            FavoriteProcessesStore(), fake<FeatureSet2>()
        )
        // Pinning before the view model is constructed means the favourite already exists when
        // refreshFavorites reads the repository.
        repository.addFavorite(FavoritedProcess(release, FavoriteProcessSource.PROCESS_LIST))
        viewModel = FavoriteProcessesFragmentViewModel(
            fake<ReleaseRepository>("loadRelease" to ApiResult.Success(release, ApiType.Fallback)), repository, fake(), fake(),
            RecentlyRemovedHolder(), fake(), fake()
        )
    }

    @After
    fun tearDown() = backend.stop()

    private fun pinned(): FavoriteProcessItem {
        viewModel.refreshFavorites()
        // The list is taken once it holds two items. The pinned process is at index 1, so the cast
        // fails if that order changes.
        return viewModel.getFavoriteItems().await { it.size == 2 }!![1] as FavoriteProcessItem
    }

    @Test
    fun tappingAPinnedProcessOpensStartJobForIt() {
        viewModel.onFavoriteItemClick(pinned(), 0)

        // The navigation event is a ReleaseState, and its release is the pinned one, id 1.
        assertEquals(1, (viewModel.getNavigationEvents().await() as QuickActionState.ReleaseState).releaseValue.id)
    }

    @Test
    fun unpinnedProcessIsPinnedAgainOnUndo() {
        // Selecting the pinned item unpins it and records its process id, 1, as the selected
        // process. The repository is then empty.
        viewModel.onSuggestedItemSelected(pinned(), 0)
        assertEquals(1, viewModel.getSelectedProcessId().value)
        assertTrue(repository.getFavorites().isEmpty())

        // Pins the recorded process again, so the repository holds processId 1 once more.
        viewModel.onFavoriteCurrentProcess()
        assertEquals(listOf(1), repository.getFavorites().map { it.process?.processId })
    }
}
