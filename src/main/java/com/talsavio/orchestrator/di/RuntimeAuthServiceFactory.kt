/*
 * Builds a ScheduleViewModel2 by resolving nine collaborators from the Koin scope: a schedule
 * store, the resource API, process and queue item stores, selection state, login and session state
 * and the feature set. The factory returns it under its concrete type, reads no definition
 * parameters, and creates a fresh object on every invocation.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.ScheduleViewModel2
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.state.SelectionState
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.ProcessRepository
import com.talsavio.realm.favorite.QueueItemStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object RuntimeAuthServiceFactory : (Scope, ParametersHolder) -> ScheduleViewModel2 {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ScheduleViewModel2 {
        val addScheduleStore: AddScheduleStore = scope.get()
        val resourceApi: ResourceApi = scope.get()
        val processRepository: ProcessRepository = scope.get()
        val selectionState: SelectionState = scope.get()

        val queueItemStore: QueueItemStore = scope.get()
        val loginTypeSource: LoginTypeSource = scope.get()
        // This uses the explicit type-argument form of get rather than a declared type; both
        // resolve the same way, and the qualifier picks the RuntimeAuthStorage binding.
        val authTokenSource = scope.get<AuthTokenSource>(named("RuntimeAuthStorage"))
        val sessionStore: SessionStore = scope.get()

        val featureSet2: FeatureSet2 = scope.get()

        return ScheduleViewModel2(
            addScheduleStore,
            resourceApi,
            processRepository,
            selectionState,
            queueItemStore,
            loginTypeSource,
            authTokenSource,
            sessionStore,
            featureSet2
        )
    }
}
