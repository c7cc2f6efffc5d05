/*
 * Wires an OnPremiseUrlsRepositoryImpl, exposed as SavedUrlRepository, to a UrlStore, a
 * SavedUrlEvents object and a RestrictionRepository taken from the scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.OnPremiseUrlsRepositoryImpl
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.repository.SavedUrlRepository
import com.talsavio.orchestrator.state.SavedUrlEvents
import com.talsavio.realm.favorite.UrlStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object CredentialStoreFactory : Function2<Scope, ParametersHolder, SavedUrlRepository> {
    /**
     * Needs a RestrictionRepository definition in the scope, which is the type that
     * ApiHandlerFactory produces.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SavedUrlRepository = OnPremiseUrlsRepositoryImpl(
        onPremiseUrlDao = scope.get<UrlStore>(null, null),
        onPremiseUrlUpdateNotifier = scope.get<SavedUrlEvents>(null, null),
        appRestrictionsManager = scope.get<RestrictionRepository>(null, null)
    )
}
