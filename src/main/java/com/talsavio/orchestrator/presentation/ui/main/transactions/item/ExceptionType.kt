package com.talsavio.orchestrator.presentation.ui.main.transactions.item

/**
 * Processing exception type of a transaction.
 */
enum class ExceptionType {
  APPLICATION,
  BUSINESS,
  /**
   * Fallback for a null or unrecognised processing exception type from the mapper.
   */
  UNKNOWN,
}
