/*
 * Returns a new FormFileManager on every call; it takes no dependencies, so neither the scope nor
 * the parameters are consulted.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.tasks.form.FormFileManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TasksFormViewModelFactory : (Scope, ParametersHolder) -> FormFileManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FormFileManager {
        return FormFileManager()
    }
}
