package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.presentation.ui.main.settings.EnvironmentSettingsViewModel
import com.talsavio.preferences.secure.IdTokenStore

internal object RuntimeSettingsFactory : (n.b.b.l.a, n.b.b.i.a) -> EnvironmentSettingsViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): EnvironmentSettingsViewModel {
        // The two AuthTokenSource arguments differ only by their string, "RuntimeAuthStorage" then
        // "DiskAuthStorage". Swapping them still compiles but hands each slot the other source.
        return EnvironmentSettingsViewModel(
            scope.g<EnvironmentSource>(EnvironmentSource::class, null, null),
            scope.g<AuthTokenSource>(AuthTokenSource::class, n.b.b.j.b("RuntimeAuthStorage"), null),
            scope.g<AuthTokenSource>(AuthTokenSource::class, n.b.b.j.b("DiskAuthStorage"), null),
            scope.g<IdTokenStore>(IdTokenStore::class, null, null),
        )
    }
}
