/*
 * Returns a DeviceActionTracker typed as RealmItemStore, wrapping the scope's
 * DeviceActionCountStore. Code that asks for RealmItemStore receives this class without seeing its
 * concrete type.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.DeviceActionTracker
import com.talsavio.orchestrator.repository.RealmItemStore
import com.talsavio.realm.favorite.DeviceActionCountStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object RobotRepositoryFactory : Function2<Scope, ParametersHolder, com.talsavio.orchestrator.repository.RealmItemStore> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RealmItemStore = DeviceActionTracker(
        deviceActionCountsDao = scope.get<DeviceActionCountStore>(null, null)
    )
}
