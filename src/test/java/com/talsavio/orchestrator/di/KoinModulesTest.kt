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
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Koin graph of the app's modules: every definition is declared once and resolves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinModulesTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    /** AppModule's own entries that the other modules use; AppModule itself waits for the repositories. */
    private val appDefinitionsInUse = module {
        single<WebSettingsProvider>(definition = DefaultSettingsFactory)
        single<AppEnvironment>(definition = ContextServiceFactory)
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        Realm.init(app)
        // A device always has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val koin = startKoin {
            allowOverride(false)
            androidContext(app)
            modules(networkModule, serviceModule, module, getRealmModule(), getDeviceModule(), authModule, featureModule, appDefinitionsInUse)
        }.koin
        koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().forEach {
            koin.get<Any>(it.primaryType, it.qualifier)
        }
    }
}
