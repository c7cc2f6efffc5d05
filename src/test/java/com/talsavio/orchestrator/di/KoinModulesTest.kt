/*
 * Starts Koin with the app's modules under Robolectric and checks two things. First, each
 * definition can be built. Second, the websocket manager built from the graph passes transport
 * callbacks to LiveData observers. Override is turned off, so a type declared twice fails at
 * startup. The second test adds the manager's collaborators and a folder repository stub, then
 * calls the manager from a background thread. It drains the main looper and checks the order in
 * which observers saw the values.
 */
package com.talsavio.orchestrator.di

import android.app.Application
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.app.environment.AppEnvironment
import com.talsavio.orchestrator.misc.WebSettingsProvider
import io.realm.Realm
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.core.Koin
import org.koin.core.module.Module
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowLooper
import com.talsavio.orchestrator.repository.FoldersRepository
import com.talsavio.orchestrator.repository.PermissionsRepository
import com.talsavio.orchestrator.repository.WebHookNotificationProcessor
import com.talsavio.orchestrator.repository.WebsocketFeatureFlagProvider
import com.talsavio.orchestrator.websocket.WebsocketManager
import com.talsavio.orchestrator.notification.NotificationTokenSource
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Koin graph of the app's modules: every definition is declared once and resolves; the websocket hub built from it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinModulesTest {
    @After
    fun tearDown() {
        // Koin's context is global and outlives a test; without stopping it, the next startKoin
        // would fail because one is already running.
        stopKoin()
    }

    /** AppModule's own entries that the other modules use; AppModule itself waits for the repositories. */
    private val appDefinitionsInUse = module {
        // Only these two definitions are registered, under the interface types the other modules
        // ask for.
        single<WebSettingsProvider>(definition = DefaultSettingsFactory)
        single<AppEnvironment>(definition = ContextServiceFactory)
    }

    private fun start(vararg extra: Module): Koin {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Realm must be initialised before any Realm-backed definition is resolved.
        Realm.init(app)
        // A device always has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        return startKoin {
            // With override off, a second definition for the same type and qualifier fails at
            // start. The extra modules passed in must therefore only add types the base modules
            // lack.
            allowOverride(false)
            androidContext(app)
            modules(listOf(networkModule, serviceModule, module, getRealmModule(), getDeviceModule(), authModule, featureModule, appDefinitionsInUse) + extra)
        }.koin
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        val koin = start()
        // A definition bound under several keys appears more than once in the registry, so
        // distinct() resolves each only once. Any definition that cannot be built throws and fails
        // the test.
        koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().forEach {
            koin.get<Any>(it.primaryType, it.qualifier)
        }
    }

    /** The hub's transports call back on their own threads, several updates at once; each still reaches the screens' observers in turn. */
    @Test
    fun websocketStateFromTransportThreadReachesObservers() {
        // Supplies the manager's dependencies, each bound by its interface, on top of the base
        // modules.
        val koin = start(module {
            single<WebsocketManager>(definition = AuthStorageDefinition)
            single<PermissionsRepository>(definition = FolderSyncServiceFactory)
            single<WebHookNotificationProcessor>(definition = RuntimeConfigFactory)
            single<WebsocketFeatureFlagProvider>(definition = FeatureFlagsDefinition)
            single<NotificationTokenSource>(definition = LogEntryFactory)
            // Folders are fetched only on a fresh connection, which this test does not make.
            single<FoldersRepository> {
                // Every member throws an IllegalStateException, so any folder call during the test
                // would surface as an error.
                object : FoldersRepository {
                    override suspend fun getFolders() = error("not used")
                    override suspend fun fetchFolder(folderId: Long?, folderName: String?) = error("not used")
                    override suspend fun getFolderPaged(folderId: Long, searchQuery: String, includeParent: Boolean) = error("not used")
                }
            }
        })
        val manager = koin.get<WebsocketManager>()
        val seen = mutableListOf<String>()
        // observeForever must be called on the main thread, which is the thread Robolectric runs
        // the test on.
        manager.connectionState.observeForever { seen += "robot $it" }
        manager.pendingCountUpdates.observeForever { seen += "job $it" }
        // The callbacks run on another thread that is joined before the main looper runs. Any
        // update can therefore reach the observers only once the looper is idled below.
        val transport = Thread {
            manager.onConnectionStateChanged(2)
            manager.onConnectionStateChanged(3)
            manager.onPendingCountChanged(16)
            manager.onPendingCountChanged(14)
            // Nothing observes notifications here; the value is read directly from
            // lastNotification afterwards.
            manager.onNotificationReceived("n-1")
        }
        transport.start()
        transport.join()
        // Robolectric's main looper runs posted work only when idled, so this is where the queued
        // updates are delivered.
        ShadowLooper.idleMainLooper()
        // Both 2 and 3, and both 16 and 14, must appear in call order. Intermediate values posted
        // before the main thread runs must not be merged away.
        assertEquals(listOf("robot 2", "robot 3", "job 16", "job 14"), seen)
        assertEquals("n-1", manager.lastNotification.value)
    }
}
