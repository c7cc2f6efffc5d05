/*
 * Builds a TaskUsersViewModel for Koin from a paging repository and a feature manager, both
 * resolved from the scope by their parameters' declared types.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.taskassign.TaskUsersViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReorderTaskDefinition :
    Function2<Scope, ParametersHolder, TaskUsersViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder) = TaskUsersViewModel(
        taskUsersPagingRepository = scope.get(),
        orchestratorSupportFeatureManager = scope.get(),
    )
}
