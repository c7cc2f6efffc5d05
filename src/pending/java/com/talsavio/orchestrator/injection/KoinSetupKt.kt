package com.talsavio.orchestrator.injection

import android.app.Application
import com.talsavio.orchestrator.di.AppModule
import com.talsavio.orchestrator.di.DiModules
import com.talsavio.orchestrator.di.FeatureModules
import com.talsavio.orchestrator.di.MainModules
import com.talsavio.orchestrator.di.PresentationModule
import com.talsavio.orchestrator.di.ServiceModule
import com.talsavio.orchestrator.di.getDeviceModule
import com.talsavio.orchestrator.di.getModule
import com.talsavio.orchestrator.di.getNetworkModule
import com.talsavio.orchestrator.di.getRealmModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

/**
 * Passed whole to startKoin in initKoin. Koin resolves definitions only when they are requested,
 * so a module may depend on one listed after it.
 */
val modules =
    listOf(
        getNetworkModule(),
        ServiceModule.getModule(),
        getModule(),
        MainModules.getModule(),
        AppModule.getModule(),
        getRealmModule(),
        getDeviceModule(),
        PresentationModule.getModule(),
        DiModules.getModule(),
        FeatureModules.getModule(),
    )

/**
 * Call once per process. startKoin sets a global context, and a second start throws.
 */
fun initKoin(application: Application) {
    startKoin {
        androidLogger(Level.ERROR)
        // Required so that androidApplication() inside deviceModule can resolve.
        androidContext(application)
        modules(modules)
    }
}
