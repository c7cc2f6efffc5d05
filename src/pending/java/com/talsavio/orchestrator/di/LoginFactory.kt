package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.login.tenantselection.ResetPasswordViewModel
import com.talsavio.orchestrator.repository.SessionRequest
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a ResetPasswordViewModel from a SessionRequest alone. Definition parameters are ignored.
 */
internal val LoginFactory = { koin: Scope, _: DefinitionParameters ->
    ResetPasswordViewModel(koin.get<SessionRequest>())
}
