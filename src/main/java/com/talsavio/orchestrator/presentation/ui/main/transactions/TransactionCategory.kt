/*
 * Names the transaction categories and gives each a constructor code from 0 to 5.
 */
package com.talsavio.orchestrator.presentation.ui.main.transactions

enum class TransactionCategory(value: Int) {
    NONE(0),
    BUSINESS_EXCEPTIONS(1),
    APPLICATION_EXCEPTIONS(2),
    SUCCESSFUL_TRANSACTIONS(3),
    FAILED_TRANSACTIONS(4),
    ABANDONED_TRANSACTIONS(5)
}
