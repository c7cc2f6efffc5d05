/*
 * Assembles a TaskFormActivityViewModel for Koin from two task repositories, the device action
 * count repository and the support feature manager, each resolved from the scope by type.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.tasks.form.TaskFormActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TaskFormDefinition :
    Function2<Scope, ParametersHolder, TaskFormActivityViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        TaskFormActivityViewModel(
            tasksRepository = scope.get(), taskFormRepository = scope.get(), deviceActionCountsRepository = scope.get(),
            orchestratorSupportFeatureManager = scope.get()
        )
}
