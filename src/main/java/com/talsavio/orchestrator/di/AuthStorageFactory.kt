/*
 * Creates a SessionController from eight scope lookups, including both AuthTokenSource
 * definitions: the one qualified "RuntimeAuthStorage" and the one qualified "DiskAuthStorage".
 * Because the two share a type, the qualifier alone decides which instance fills each parameter.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.SessionController
import com.talsavio.orchestrator.repository.AppShortcutsManager
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.websocket.WebsocketManager
import com.talsavio.preferences.session.SessionStore
import com.talsavio.realm.favorite.UserStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named

internal object AuthStorageFactory : Function2<Scope, ParametersHolder, SessionController> {
    /**
     * Swapping the two qualifier strings would still compile, but the runtime slot would receive
     * the disk store and the disk slot the runtime store, since both resolve to AuthTokenSource.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SessionController(
        websocketManager = scope.get<WebsocketManager>(null, null),
        appShortcutsManager = scope.get<AppShortcutsManager>(null, null),
        filtersRuntimeStorage = scope.get<FilterProvider>(null, null),
        runtimeAuthenticationStorage = scope.get<AuthTokenSource>(qualifier = named("RuntimeAuthStorage"), parameters = null),
        diskAuthStorage = scope.get<AuthTokenSource>(qualifier = named("DiskAuthStorage"), parameters = null),
        userDao = scope.get<UserStore>(null, null),
        loginTypeStorage = scope.get<LoginTypeSource>(null, null),
        userPreferenceStorage = scope.get<SessionStore>(null, null)
    )
}
