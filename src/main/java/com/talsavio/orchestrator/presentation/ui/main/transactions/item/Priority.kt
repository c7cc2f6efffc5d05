package com.talsavio.orchestrator.presentation.ui.main.transactions.item

/**
 * Priority of a transaction.
 */
enum class Priority {
  HIGH,
  NORMAL,
  LOW,
  /**
   * Fallback for a null or unrecognised priority string from the mapper.
   */
  UNKNOWN,
}
