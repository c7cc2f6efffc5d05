/*
 * Supplies the unit-error alert dialog view model with the folders repository it needs, resolved
 * from the Koin scope each time Koin invokes this definition.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.FoldersRepository
import com.talsavio.orchestrator.misc.internet.unitserror.UnitErrorAlertDialogViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object InternetCheckerFactory : (Scope, ParametersHolder) -> UnitErrorAlertDialogViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): UnitErrorAlertDialogViewModel {
		val foldersRepository = scope.get<FoldersRepository>()

		return UnitErrorAlertDialogViewModel(foldersRepository)
	}
}
