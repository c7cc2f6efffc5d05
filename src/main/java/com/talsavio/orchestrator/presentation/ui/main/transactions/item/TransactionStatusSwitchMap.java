/*
 * Empty final type: nothing to inherit, override or configure before use.
 */
package com.talsavio.orchestrator.presentation.ui.main.transactions.item;

public final class TransactionStatusSwitchMap {
}
