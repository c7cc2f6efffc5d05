/*
 * Koin bindings for the feature flag client. A device identifier from secure settings and a mobile
 * key are registered under names and fed into one shared client.
 */
package com.talsavio.orchestrator.di

import android.annotation.SuppressLint
import android.provider.Settings
import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.featureflags.createFeatureFlagClient
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module

@SuppressLint("HardwareIds")
private val deviceModule = module {
    factory(named("UniqueUserId")) {
        Settings.Secure.getString(androidApplication().contentResolver, Settings.Secure.ANDROID_ID)
    }

    factory(named("MobileKey")) { "YOUR_MOBILE_KEY" }

    // Single, so the client is built once, on first lookup, with the identifier read at that
    // moment.
    single<FeatureFlagClient> {
        createFeatureFlagClient(
            androidApplication(),
            get(named("UniqueUserId")),
            get(named("MobileKey")),
            "3.11.2"
        )
    }
}

internal fun getDeviceModule() = deviceModule
