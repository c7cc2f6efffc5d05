/*
 * Drives the favourite jobs screen under Robolectric: a freshly deleted Realm holds two favourite
 * jobs for the signed-in user, a Koin module binds the repository and both view models, and the
 * fragment is hosted in a plain AppCompatActivity. Clicking the reorder header records a
 * started-for-result intent, which is then used to build a ReorderJobActivity. One adapter move on
 * that activity, then finishing it and handing its result back to the host, must leave the list
 * reversed. The helpers at the end walk the window's view tree, so the assertions read the texts
 * actually on screen.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.OrganizationUnit
import com.talsavio.orchestrator.di.ReorderJobDefinition
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.UserInfo
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.notification.RecentlyRemovedHolder
import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.FavoriteJobsFragment
import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.FavoriteJobsViewModel
import com.talsavio.orchestrator.presentation.ui.main.jobs.JobsBackend
import com.talsavio.orchestrator.presentation.ui.main.jobs.fake
import com.talsavio.orchestrator.presentation.ui.main.reorder.job.ReorderJobActivity
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.ItemTouchAdapter
import com.talsavio.orchestrator.repository.FavoriteJobsRepositoryImpl
import com.talsavio.orchestrator.repository.FavoriteProcessRepository
import com.talsavio.orchestrator.repository.JobsRepository
import com.talsavio.orchestrator.state.FavoriteJobsStore
import com.talsavio.orchestrator.state.JobsListStore
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.FavoriteJobStore
import com.talsavio.realm.favorite.RealmUserStore
import com.talsavio.realm.migrations.AppRealmMigration
import com.talsavio.realm.models.FavoriteJobModel
import com.talsavio.realm.models.ProcessModel
import com.talsavio.realm.models.UnitModel
import com.talsavio.realm.models.UserIdentifier
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The favourite jobs list opens the reorder screen from its header; a drag there is stored and the list comes back in the new order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReorderJobScreenTest {
    /**
     * One backend per test instance. Both repositories take its api(), and tearDown stops it even
     * when an assertion fails.
     */
    private val backend = JobsBackend()
    /**
     * Its uniqueId and tenantId feed the Realm user row, the stored favourites and the session's
     * getUrlBase and getTenantId answers, so all three agree on one user and tenant.
     */
    private val user = UserIdentifier("https://orch.example.com/", 5, "tenant-a", 7)

    @After
    fun tearDown() = backend.stop()

    /**
     * Only the id and name vary. The process id and its "Process <id>" name come from the same id,
     * so each job differs from the others in both.
     */
    private fun job(id: Int, name: String) = FavoriteJobModel(
        null, name, ProcessModel(id, "Process $id", null, false, null, emptyList(), false), "1.0", emptyList(), "Normal",
        "Unattended", 1, null, emptyList(), emptyList(), null, null, "{}"
    )

    @Test
    fun draggedFavoriteJobKeepsItsNewPlaceOnTheList() {
        // Realm.init has to run before deleteRealm. Deleting the named file before making it the
        // default gives every run an empty store, whatever earlier runs left behind.
        val config = RealmConfiguration.Builder().name("reorder-jobs.realm").schemaVersion(14).migration(AppRealmMigration()).build()
        Realm.init(ApplicationProvider.getApplicationContext())
        Realm.deleteRealm(config)
        Realm.setDefaultConfiguration(config)
        // The Realm user row, UserManager's current user and organization unit 7 are all set
        // before any store or repository is built.
        RealmUserStore().upsertUser("23.4", 2, user.uniqueId, user.tenantId, "Tenant A", "jane", null, 5, UnitModel(7, "Unit 7"))
        UserManager.setCurrentUser(UserInfo("tenant-a", null, "Jane", 5, null, null, "jane"))
        UserManager.setCurrentOrganizationUnit(OrganizationUnit("Unit 7", 7))
        // First is stored before Second, and that is the order the list shows first, as the first
        // assertion checks.
        FavoriteJobStore().apply { countItems(job(1, "First"), user); countItems(job(2, "Second"), user) }
        val features = fake<FeatureSet2>()
        // The same FavoriteJobsStore instance goes to both the repository and the view model, so
        // the two share its state.
        val store = FavoriteJobsStore()
        val favorites = FavoriteJobsRepositoryImpl(
            backend.api(), backend.api(), fake(), FavoriteJobStore(), store, JobsListStore(),
            fake("getLoginType" to LoginType.OnPremiseBasic), fake(),
            fake<SessionStore>("getTenantId" to user.tenantId, "getUrlBase" to user.uniqueId), features
        )
        // The module is loaded before the fragment exists. Because of single, every JobsRepository
        // lookup returns the same favorites instance that the favourites view model holds.
        loadKoinModules(module {
            single<JobsRepository> { favorites }
            viewModel(definition = ReorderJobDefinition)
            viewModel {
                FavoriteJobsViewModel(
                    fake(), FavoriteProcessRepository(backend.api(), fake(), fake(), fake(), fake(), fake(), features), favorites,
                    fake(), fake(), fake(), RecentlyRemovedHolder(), store, features, fake(), fake()
                )
            }
        })
        // The app theme is set before setup() runs onCreate, because inflating AppCompat views
        // reads the activity's theme.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        // commitNow attaches the fragment synchronously, so its view exists before the looper is
        // idled.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FavoriteJobsFragment()).commitNow()
        // Runs the work posted to the main looper, such as loading and binding rows, before the
        // texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("First", "Second"), names(host))

        // The header is found by its exact title text. The !! fails the test at once if no
        // TextView shows that title.
        find(host.window.decorView, host.getString(R.string.favorites_reorder_title))!!.performClick()
        // The intent the host started for a result is reused to build the reorder activity, so
        // that activity receives the same extras.
        val opened = shadowOf(host).nextStartedActivityForResult
        val reorder = Robolectric.buildActivity(ReorderJobActivity::class.java, opened.intent).setup().get()
        // What the touch helper's drag calls for each step the held row passes.
        (reorder.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as ItemTouchAdapter).onItemMove(0, 1)
        // After finish, receiveResult hands the reorder screen's result code and data to the host,
        // just as the framework would deliver them back to the caller.
        reorder.finish()
        shadowOf(host).receiveResult(opened.intent, shadowOf(reorder).resultCode, shadowOf(reorder).resultIntent)
        // Lets the host handle the result and redraw its list before the order is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Activity.RESULT_OK, shadowOf(reorder).resultCode)
        // onItemMove(0, 1) swapped the only two rows, so First and Second change places.
        assertEquals(listOf("Second", "First"), names(host))
    }

    /**
     * Keeps only the two job names, so the header and any other labels do not count. The names
     * stay in view-tree order.
     */
    private fun names(host: AppCompatActivity) = texts(host.window.decorView).filter { it == "First" || it == "Second" }

    /**
     * Depth-first search that returns the first TextView whose whole text equals text. A
     * ViewGroup's children are searched lazily and the search stops at the first hit.
     */
    private fun find(view: View, text: String): View? = when (view) {
        is TextView -> if (view.text.toString() == text) view else null
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Collects the texts of all TextViews, Button subclasses included, in pre-order, so the list
     * follows the order of the layout tree.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
