/*
 * Koin bindings that map each store or repository interface to its implementation. Each is a
 * single, so all consumers share one instance, created lazily on first lookup.
 */
package com.talsavio.orchestrator.di

import com.talsavio.realm.favorite.DeviceActionCountStore
import com.talsavio.realm.favorite.FavoriteJobStore
import com.talsavio.realm.favorite.FavoriteProcessService
import com.talsavio.realm.favorite.JobQueueStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import com.talsavio.realm.favorite.RealmDeviceActionCountStore
import com.talsavio.realm.favorite.RealmProcessRepository
import com.talsavio.realm.favorite.RealmSecuritySettingsStore
import com.talsavio.realm.favorite.RealmUrlStore
import com.talsavio.realm.favorite.RealmUserStore
import com.talsavio.realm.favorite.SecuritySettingsStore
import com.talsavio.realm.favorite.UrlStore
import com.talsavio.realm.favorite.UserStore
import org.koin.dsl.module

private val realmModule =
    module {
        single<SecuritySettingsStore> { RealmSecuritySettingsStore() }
        single<DeviceActionCountStore> { RealmDeviceActionCountStore() }
        single<UserStore> { RealmUserStore() }
        single<ProcessRepository> { RealmProcessRepository() }

        // Interface and class names don't pair here: JobQueueStore resolves to
        // FavoriteProcessService, and QueueItemStore resolves to FavoriteJobStore.
        single<JobQueueStore> { FavoriteProcessService() }
        single<QueueItemStore> { FavoriteJobStore() }
        single<UrlStore> { RealmUrlStore() }
    }

internal fun getRealmModule() = realmModule
