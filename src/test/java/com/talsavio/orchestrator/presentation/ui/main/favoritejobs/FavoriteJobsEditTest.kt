/*
 * Exercises removing a stored favourite job and undoing the removal. setUp builds a fresh Realm
 * database, records a user and current organization unit in both Realm and UserManager, and seeds
 * two favourites saved against that user. It then wires FavoriteJobsRepositoryImpl and
 * FavoriteJobsViewModel over one FavoriteJobsStore and FeatureSet2, so names() reads what the view
 * model's actions changed. Order matters here: Realm has to be initialised and given its default
 * configuration before any store touches it, and the user must exist before favourites are saved
 * for it.
 */
package com.talsavio.orchestrator.presentation.ui.main.favoritejobs

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.data.model.jobs.FavoriteJobDetailItem
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.UserInfo
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.repository.FavoriteJobsRepositoryImpl
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.state.FavoriteJobsStore
import com.talsavio.orchestrator.state.JobsListStore
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.FavoriteJobStore
import com.talsavio.realm.favorite.RealmUserStore
import com.talsavio.realm.migrations.AppRealmMigration
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.ProcessModel
import com.talsavio.realm.models.RobotModel
import com.talsavio.realm.models.UnitModel
import com.talsavio.realm.models.UserIdentifier
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Removing a favourite job from the quick-actions list and undoing it, over the stored favourites (reordering: reorder/ReorderJobScreenTest). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoriteJobsEditTest {
    private lateinit var backend: JobsBackend
    private lateinit var favorites: FavoriteJobsRepositoryImpl
    private lateinit var viewModel: FavoriteJobsViewModel
    /**
     * The tenant id and unique id here are written into RealmUserStore and also returned by the
     * fake session below, so the stored favourites and the session describe one user.
     */
    private val user = UserIdentifier("https://orch.example.com/", 5, "tenant-a", 7)

    /**
     * Seeded favourites differ only in process id and custom name, so names() can tell them apart.
     */
    private fun job(id: Int, name: String) = FavoriteJobModel(
        null, name, ProcessModel(id, "Process $id", null, false, null, emptyList(), false), "1.0", emptyList(), "Normal",
        "Unattended", 1, null, listOf(RobotModel(1, "Robot-One")), emptyList(), null, null, "{}"
    )

    @Before
    fun setUp() {
        backend = JobsBackend()
        // A named file, deleted two lines below, means each run starts from an empty database
        // instead of data a previous run left behind.
        val config = RealmConfiguration.Builder().name("favorites.realm").schemaVersion(14).migration(AppRealmMigration()).build()
        Realm.init(ApplicationProvider.getApplicationContext())
        // Deleting must come before setDefaultConfiguration and the writes that follow. Otherwise
        // stale favourites would change the expected lists.
        Realm.deleteRealm(config)
        Realm.setDefaultConfiguration(config)
        RealmUserStore().upsertUser("23.4", 2, user.uniqueId, user.tenantId, "Tenant A", "jane", null, 5, UnitModel(7, "Unit 7"))
        UserManager.setCurrentUser(UserInfo("tenant-a", null, "Jane", 5, null, null, "jane"))
        UserManager.setCurrentOrganizationUnit(OrganizationUnit("Unit 7", 7))
        // Saves First, then Second. Because names() keeps that order, the undo check can prove the
        // removed item returns to index 0 rather than being appended.
        FavoriteJobStore().apply { countItems(job(1, "First"), user); countItems(job(2, "Second"), user) }

        val features = fake<FeatureSet2>()
        // The session answers getTenantId and getUrlBase with the same values written to
        // RealmUserStore above.
        val session = fake<SessionStore>("getTenantId" to user.tenantId, "getUrlBase" to user.uniqueId)
        // This one store instance is passed to both the repository and the view model.
        val store = FavoriteJobsStore()
        favorites = FavoriteJobsRepositoryImpl(
            backend.api(), backend.api(), fake(), FavoriteJobStore(), store, JobsListStore(),
            fake("getLoginType" to LoginType.OnPremiseBasic), fake(), session, features
        )
        viewModel = FavoriteJobsViewModel(
            fake(), FavoriteProcessRepository(backend.api(), fake(), fake(), fake(), fake(), fake(), features), favorites, fake(),
            fake(), fake(), RecentlyRemovedHolder(), store, features, fake(), fake()
        )
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * Reads from the repository rather than from the view model's list, so the assertions see what
     * getAllJobs returns after each action.
     */
    private fun names() = favorites.getAllJobs().map { it.customName }

    @Test
    fun removedFavoriteComesBackAtItsPlaceOnUndo() {
        // Wraps the first stored favourite and sets its click type to REMOVE. The assertions below
        // show this click removes the favourite instead of starting it. Position 0 is its place in
        // the list.
        val first = FavoriteJobDetailItem.FavoriteJobItem(favorites.getAllJobs().first(), false, false, false)
            .apply { clickType = FavoriteJobDetailItem.ClickType.REMOVE }

        viewModel.onFavoriteJobClick(first, 0)
        assertEquals(listOf("Second"), names())
        // The removed item is published through getViewJob and is equal to the item that was
        // clicked.
        assertEquals(first, viewModel.getViewJob().value)

        // After undo the list is First, Second again, not Second, First, so the item is restored
        // at its old position.
        viewModel.restorePendingJob()
        assertEquals(listOf("First", "Second"), names())
    }
}
