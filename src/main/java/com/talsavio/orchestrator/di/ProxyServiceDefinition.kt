/*
 * Produces a LicenseRepositoryImpl, built from the scoped LicenseApi, for anyone requesting
 * RobotInfoSource. Callers see only the interface type, not the implementation class.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.LicenseApi
import com.talsavio.orchestrator.repository.RobotInfoSource
import com.talsavio.orchestrator.repository.LicenseRepositoryImpl
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ProxyServiceDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards RobotInfoSource {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards RobotInfoSource {
        return LicenseRepositoryImpl(
            p1.get<LicenseApi>()
        )
    }
}
