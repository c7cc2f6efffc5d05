package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.tasks.forward.ForwardTaskViewModel
import com.talsavio.orchestrator.repository.TaskApi
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a ForwardTaskViewModel from the scope's TaskApi. Passed parameters are unused.
 */
internal val ForwardTaskFactory = { koin: Scope, _: ParametersHolder ->
    ForwardTaskViewModel(
        koin.get<TaskApi>()
    )
}
