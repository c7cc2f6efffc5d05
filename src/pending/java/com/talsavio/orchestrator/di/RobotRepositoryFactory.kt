package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.DeviceActionTracker
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.realm.favorite.DeviceActionCountStore
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * RealmItemStore is provided by DeviceActionTracker, which needs only the device action count
 * store.
 */
internal object RobotRepositoryFactory : Function2<Scope, n.b.b.i.a, com.talsavio.orchestrator.repository.RealmItemStore> {
    override fun invoke(scope: Scope, parameters: n.b.b.i.a): RealmItemStore = DeviceActionTracker(
        deviceActionCountStore = scope.get<DeviceActionCountStore>(null, null)
    )
}
