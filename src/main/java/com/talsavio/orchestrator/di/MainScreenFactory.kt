package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.processes.ProcessesViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named

/**
 * Builds ProcessesViewModel; each argument is resolved by the type of its constructor parameter, in
 * the constructor's order.
 */
internal object MainScreenFactory : (Scope, ParametersHolder) -> ProcessesViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProcessesViewModel {
        // The undo tracker uses the same "ReleaseUndoTracker" string as ProcessDetailFactory, so
        // both must change together.
        return ProcessesViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(named("ReleaseUndoTracker")),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
