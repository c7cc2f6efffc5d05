/*
 * Builds a DeviceActionCountRepository backed by the scope's DeviceActionCountStore, the same
 * store type that RobotRepositoryFactory and AuthSessionFactory also request.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.debug.devicecounts.DeviceActionCountRepository
import com.talsavio.realm.favorite.DeviceActionCountStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object DeviceCountsPresenterFactory : Function2<Scope, ParametersHolder, DeviceActionCountRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = DeviceActionCountRepository(deviceActionCountsDao = scope.get<DeviceActionCountStore>(null, null))
}
