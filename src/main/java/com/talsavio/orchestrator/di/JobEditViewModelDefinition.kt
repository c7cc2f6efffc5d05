/*
 * Builds a QuickActionTasksViewModel for Koin, pulling its eight repositories, storages and
 * managers from the scope by the declared type of each named parameter.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.quickactiontasks.QuickActionTasksViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object JobEditViewModelDefinition :
    Function2<Scope, ParametersHolder, QuickActionTasksViewModel> {

    /**
     * Named arguments keep each lookup tied to its parameter even if the constructor's order
     * changes.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = QuickActionTasksViewModel(
        tasksRepository = scope.get(),
        tasksPagingRepository = scope.get(),
        tasksTutorialStorage = scope.get(),
        settingsRepository = scope.get(),
        deviceActionCountsRepository = scope.get(),
        orchestratorSupportFeatureManager = scope.get(),
        taskSortSelectionStorage = scope.get(),
        analyticsManager = scope.get()
    )
}
