package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.OnPremiseUrlsRepositoryImpl
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.repository.SavedUrlRepository
import com.talsavio.orchestrator.state.SavedUrlEvents
import com.talsavio.realm.favorite.UrlStore
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * SavedUrlRepository is provided by OnPremiseUrlsRepositoryImpl.
 */
internal object CredentialStoreFactory : Function2<Scope, n.b.b.i.a, SavedUrlRepository> {
    /**
     * Takes the URL store, saved-URL events and RestrictionRepository from the scope, each as its
     * unqualified default.
     */
    override fun invoke(scope: Scope, parameters: n.b.b.i.a): SavedUrlRepository = OnPremiseUrlsRepositoryImpl(
        store = scope.get<UrlStore>(null, null),
        savedUrlEventResults = scope.get<SavedUrlEvents>(null, null),
        restrictionRepository = scope.get<RestrictionRepository>(null, null)
    )
}
