/*
 * Starts dependency injection for the app. The modules list gathers every binding module, and
 * initKoin starts Koin with the Application as Android context.
 */
package com.talsavio.orchestrator.injection

import android.app.Application
import com.talsavio.orchestrator.di.AppModule
import com.talsavio.orchestrator.di.authModule
import com.talsavio.orchestrator.di.featureModule
import com.talsavio.orchestrator.di.mainModule
import com.talsavio.orchestrator.di.presentationModule
import com.talsavio.orchestrator.di.serviceModule
import com.talsavio.orchestrator.di.getDeviceModule
import com.talsavio.orchestrator.di.module
import com.talsavio.orchestrator.di.networkModule
import com.talsavio.orchestrator.di.getRealmModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

/**
 * Only definitions in these modules can be resolved, so a new module must be added here.
 */
val modules =
    listOf(
        networkModule,
        serviceModule,
        module,
        mainModule,
        AppModule.module,
        getRealmModule(),
        getDeviceModule(),
        presentationModule,
        authModule,
        featureModule,
    )

/**
 * Koin holds one global start, and a second call throws, so this must run only once per process.
 */
fun initKoin(application: Application) {
    startKoin {
        androidLogger(Level.ERROR)
        // Required before any androidApplication() lookup, such as those in the device module.
        androidContext(application)
        modules(modules)
    }
}
