package com.talsavio.orchestrator.presentation.ui.main.transactions.item

/**
 * Transaction status defines the badge and text value.
 */
enum class TransactionStatus {
  NEW,
  IN_PROGRESS,
  FAILED,
  SUCCESSFUL,
  ABANDONED,
  RETRIED,
  DELETED,
  /**
   * Fallback for a null or unrecognised status. It shares the neutral icon with ABANDONED and
   * DELETED.
   */
  UNKNOWN,
}
