/*
 * Declares no members, so it exposes only what Object provides.
 */
package com.talsavio.orchestrator.presentation.ui.main.transactions.item;

public final class TransactionSwitchMaps {
}
