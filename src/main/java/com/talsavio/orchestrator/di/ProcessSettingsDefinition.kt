/*
 * Internal to its module, this factory gives Koin a FolderNavigationViewModel whose five
 * constructor arguments are each resolved from the scope by the type at that position.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.folder.FolderNavigationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProcessSettingsDefinition :
    Function2<Scope, ParametersHolder, FolderNavigationViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder) =
        FolderNavigationViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
}
