/*
 * Creates a BiometricAuthForcer from the activity tracker, login state, login type and the
 * lifecycle of the whole process.
 */
package com.talsavio.orchestrator.di

import androidx.lifecycle.ProcessLifecycleOwner

import com.talsavio.orchestrator.app.biometric.BiometricAuthForcer
import com.talsavio.orchestrator.app.environment.ActivityTracker
import com.talsavio.orchestrator.repository.LoginStateProvider
import com.talsavio.orchestrator.state.LoginTypeSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object BiometricDefinition : (Scope, ParametersHolder) -> (@JvmSuppressWildcards BiometricAuthForcer) {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards BiometricAuthForcer {
        // ProcessLifecycleOwner.get() gives the application-wide lifecycle rather than one owned
        // by a single activity.
        return BiometricAuthForcer(p1.get<ActivityTracker>(), ProcessLifecycleOwner.get().lifecycle, p1.get<LoginStateProvider>(), p1.get<LoginTypeSource>())
    }
}
