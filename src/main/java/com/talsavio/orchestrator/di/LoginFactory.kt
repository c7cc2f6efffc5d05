/*
 * Builds a ResetPasswordViewModel from the scope's SessionRequest.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.login.tenantselection.ResetPasswordViewModel
import com.talsavio.orchestrator.repository.SessionRequest
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * The ParametersHolder is ignored; a missing SessionRequest registration fails resolution.
 */
internal val LoginFactory = { koin: Scope, _: ParametersHolder ->
    ResetPasswordViewModel(koin.get<SessionRequest>())
}
