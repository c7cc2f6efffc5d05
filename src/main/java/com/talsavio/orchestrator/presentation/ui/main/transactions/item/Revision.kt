package com.talsavio.orchestrator.presentation.ui.main.transactions.item

/**
 * The `reviewStatus` field of transactions.
 */
enum class Revision {
  NONE,
  IN_REVIEW,
  VERIFIED,
  RETRIED,
  /**
   * Fallback for a null or unrecognised review status from the mapper.
   */
  UNKNOWN,
}
