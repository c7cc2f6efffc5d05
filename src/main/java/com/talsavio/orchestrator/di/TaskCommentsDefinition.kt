/*
 * Provides Koin with a TaskCommentsViewModel, resolving its single dependency from the scope by
 * the type its constructor parameter declares.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.tasks.comments.TaskCommentsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TaskCommentsDefinition :
    Function2<Scope, ParametersHolder, TaskCommentsViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        TaskCommentsViewModel(scope.get())
}
