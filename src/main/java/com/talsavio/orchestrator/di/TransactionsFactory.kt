/*
 * Supplies the transactions view model with the queue transaction items data source and the filter
 * provider, both taken from the Koin scope whenever the definition runs.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.QueueTransactionItemsDataSource
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.presentation.ui.main.transactions.TransactionsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object TransactionsFactory : (Scope, ParametersHolder) -> TransactionsViewModel {
	override fun invoke(scope: Scope, param: ParametersHolder): TransactionsViewModel {
		return TransactionsViewModel(
			scope.get<QueueTransactionItemsDataSource>(),
			scope.get<FilterProvider>()
		)
	}
}
