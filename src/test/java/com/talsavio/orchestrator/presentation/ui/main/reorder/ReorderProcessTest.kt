/*
 * Checks at the repository and view-model level, with no screen, that moving a pinned process is
 * stored. Three processes are pinned into a freshly deleted Realm after the user, organization
 * unit and session answers are set, and a single move swaps the first two. Reloading the
 * favourites must then read back the new order, after which the backend is stopped and the current
 * user is cleared.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.UserInfo
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.presentation.ui.main.reorder.process.ReorderProcessViewModel
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Dragging a pinned process to another place stores the new order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReorderProcessTest {
    @Test
    fun movedProcessKeepsItsNewPlace() {
        // Only its api() is used, passed to the repository.
        val backend = JobsBackend()
        val config = RealmConfiguration.Builder().name("reorder.realm").schemaVersion(14).migration(AppRealmMigration()).build()
        Realm.init(ApplicationProvider.getApplicationContext())
        Realm.deleteRealm(config)
        Realm.setDefaultConfiguration(config)
        RealmUserStore().upsertUser("23.4", 2, "https://orch.example.com/", "tenant-a", "Tenant A", "jane", null, 5, UnitModel(7, "Unit 7"))
        UserManager.setCurrentUser(UserInfo("tenant-a", null, "Jane", 5, null, null, "jane"))
        UserManager.setCurrentOrganizationUnit(OrganizationUnit("Unit 7", 7))
        // The session answers the same tenant and URL base that the Realm user row was written
        // with.
        val session = fake<SessionStore>("getTenantId" to "tenant-a", "getUrlBase" to "https://orch.example.com/")
        val repository = FavoriteProcessRepository(backend.api(), FavoriteProcessService(),
            fake("getLoginType" to LoginType.OnPremiseBasic), fake(), session, FavoriteProcessesStore(), fake<FeatureSet2>())
        (1..3).forEach { repository.addFavorite(FavoritedProcess(ReleaseValue(id = it, name = "P$it"), FavoriteProcessSource.PROCESS_LIST)) }
        val viewModel = ReorderProcessViewModel(repository)

        // Moving position 0 to 1 turns [1, 2, 3] into [2, 1, 3]. loadFavorites then refills
        // favoriteProcesses, so the assertion reads the list as reloaded after the move.
        viewModel.moveProcess(0, 1)
        viewModel.loadFavorites()

        // A favourite with no process maps to null, which would make the comparison fail.
        assertEquals(listOf(2, 1, 3), viewModel.favoriteProcesses.value!!.map { it.process?.processId })
        backend.stop()
        UserManager.clearCurrentUser()
    }
}
