/*
 * Koin definition that binds BiometricAuthenticator to AndroidBiometricAuthenticator, constructed
 * from the Context registered in the scope, as AppEnvironment is.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ViewFactory:  Function2<Scope, ParametersHolder, BiometricAuthenticator> = {
        scope, definitionParameters ->
    com.talsavio.orchestrator.presentation.ui.views.AndroidBiometricAuthenticator(
        scope.get(android.content.Context::class, null, null))}
