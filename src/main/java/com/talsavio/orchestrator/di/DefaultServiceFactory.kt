/*
 * Koin definition that returns an AndroidPermissionChecker under the PermissionChecker type,
 * constructed with no arguments and no scope lookups.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.PermissionChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val DefaultServiceFactory:  Function2<Scope, ParametersHolder, PermissionChecker> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.repository.AndroidPermissionChecker()
}
