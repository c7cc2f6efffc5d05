package com.talsavio.orchestrator.di

import androidx.lifecycle.ProcessLifecycleOwner

import com.talsavio.orchestrator.app.biometric.BiometricAuthForcer
import com.talsavio.orchestrator.app.lifecycle.ActivityTracker
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.state.LoginTypeSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object BiometricDefinition : (Scope, DefinitionParameters) -> (@JvmSuppressWildcards BiometricAuthForcer) {
    override fun invoke(p1: Scope, p2: DefinitionParameters): @JvmSuppressWildcards BiometricAuthForcer {
        // ProcessLifecycleOwner.get() supplies the whole app process's lifecycle, not one
        // activity's, and it is fetched fresh on every invocation.
        return BiometricAuthForcer(p1.get<ActivityTracker>(), ProcessLifecycleOwner.get().lifecycle, p1.get<LoginStateProvider>(), p1.get<LoginTypeSource>())
    }
}
