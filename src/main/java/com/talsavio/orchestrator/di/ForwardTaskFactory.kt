package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.tasks.forward.TaskForwardViewModel
import com.talsavio.orchestrator.repository.TaskApi
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds a TaskForwardViewModel from the scope's TaskApi. Passed parameters are unused.
 */
internal val ForwardTaskFactory = { koin: Scope, _: ParametersHolder ->
    TaskForwardViewModel(
        koin.get<TaskApi>()
    )
}
