/*
 * Koin definition that answers requests for FavoriteSyncStore with a MachinesViewModel, whose only
 * dependency is the scope's default MachinesApi binding.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.FavoriteSyncStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ScopeStateFactory:  Function2<Scope, ParametersHolder, FavoriteSyncStore> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.MachinesViewModel(
        scope.get(com.talsavio.orchestrator.api.endpoints.MachinesApi::class, null, null))}
