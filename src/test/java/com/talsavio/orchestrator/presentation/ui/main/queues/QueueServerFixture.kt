package com.talsavio.orchestrator.presentation.ui.main.queues

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.BackendFixture
import com.talsavio.orchestrator.filter.BaseFilterManager
import com.talsavio.orchestrator.filter.JobFilterController
import com.talsavio.orchestrator.filter.ListPageType
import com.talsavio.orchestrator.filter.ProcessScheduleFilter
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.QueuesStoreImpl
import com.talsavio.orchestrator.stub
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.migrations.AppRealmMigration
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * The backend stand-in, signed in as admin, with the app's own Retrofit endpoints on top, for the
 * queue and process screens' view models.
 */
class QueueServerFixture(permissions: List<String> = ADMIN) : BackendFixture(permissions) {
    val queues = QueuesStoreImpl()
    val session: SessionStore = stub(SessionStore::class.java) {
        when (it) {
            "getTenantId", "getTenantName" -> "Default"
            "getUrlBase" -> baseUrl
            else -> null
        }
    }
    private val settings = stub(WebSettingsProvider::class.java)
    private val transactionsFilter = JobFilterController(settings, features)
    private val queuesFilter = ProcessScheduleFilter(settings, features)
    /** The app's shared list filters: the queues list's and the transactions list's. */
    val filters: FilterProvider = object : FilterProvider by stub(FilterProvider::class.java) {
        override fun getFilter(filterType: ListPageType): BaseFilterManager =
            if (filterType == ListPageType.QUEUES) queuesFilter else transactionsFilter
    }

    init {
        val app: Application = ApplicationProvider.getApplicationContext()
        // The favourite and process stores write through the in-memory Realm.
        val realm = RealmConfiguration.Builder().name("queues-test.realm").schemaVersion(14)
            .migration(AppRealmMigration()).build()
        Realm.init(app)
        Realm.deleteRealm(realm)
        Realm.setDefaultConfiguration(realm)
    }

    companion object {
        val ADMIN = listOf(
            "Queues.View", "Queues.Create", "Queues.Edit", "Queues.Delete", "Transactions.View",
            "Processes.View", "Processes.Edit", "Processes.Delete", "Jobs.View", "Jobs.Create"
        )

        /** Keeps a LiveData active, as a screen observing it does, and returns it. */
        fun <T> LiveData<T>.observed(): LiveData<T> = also { it.observeForever { } }
    }
}
