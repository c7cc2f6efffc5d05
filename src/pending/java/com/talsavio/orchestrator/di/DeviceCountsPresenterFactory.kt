package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.debug.devicecounts.DeviceActionCountRepository
import com.talsavio.realm.favorite.DeviceActionCountStore
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Hands the DeviceActionCountStore to DeviceActionCountRepository as its realm parameter.
 */
internal object DeviceCountsPresenterFactory : Function2<Scope, n.b.b.i.a, DeviceActionCountRepository> {
    override fun invoke(scope: Scope, parameters: n.b.b.i.a) = DeviceActionCountRepository(realm = scope.get<DeviceActionCountStore>(null, null))
}
