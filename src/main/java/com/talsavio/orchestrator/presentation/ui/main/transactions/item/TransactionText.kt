/*
 * Turns the transaction enums into localized display strings for the list item, each through one
 * exhaustive when that picks the text. Because these whens have no else branch, adding an enum
 * constant fails compilation until a text is chosen here. Unknown status, priority and revision
 * values share the generic unknown_value resource.
 */
package com.talsavio.orchestrator.presentation.ui.main.transactions.item

import android.content.Context
import com.talsavio.orchestrator.R

/**
 * Value text conversion functions.
 */
fun TransactionStatus.determineStatusText(context: Context): String =
    context.getString(
        when (this) {
          TransactionStatus.NEW         -> R.string.status_new
          TransactionStatus.IN_PROGRESS -> R.string.status_in_progress
          TransactionStatus.FAILED      -> R.string.status_failed
          TransactionStatus.SUCCESSFUL  -> R.string.status_successful
          TransactionStatus.ABANDONED   -> R.string.status_abandoned
          TransactionStatus.RETRIED     -> R.string.status_retried
          TransactionStatus.DELETED     -> R.string.status_deleted
          TransactionStatus.UNKNOWN     -> R.string.unknown_value
        }
    )

fun Priority.determinePriorityText(context: Context): String =
    context.getString(
        when (this) {
          Priority.HIGH    -> R.string.transaction_priority_high
          Priority.NORMAL  -> R.string.transaction_priority_normal
          Priority.LOW     -> R.string.transaction_priority_low
          Priority.UNKNOWN -> R.string.unknown_value
        }
    )

fun Revision.determineRevisionText(context: Context): String =
    context.getString(
        when (this) {
          Revision.NONE      -> R.string.transaction_revision_none
          Revision.IN_REVIEW -> R.string.transaction_revision_in_progress
          Revision.VERIFIED  -> R.string.transaction_revision_verified
          Revision.RETRIED   -> R.string.transaction_revision_retried
          Revision.UNKNOWN   -> R.string.unknown_value
        }
    )

/**
 * Unlike the other three, UNKNOWN gives the literal "-" instead of a resource, matching the
 * placeholder the mapper uses for missing text fields; getString is therefore called per branch,
 * since one branch needs no resource lookup.
 */
fun ExceptionType.determineExceptionText(context: Context): String =
    when (this) {
      ExceptionType.APPLICATION -> context.getString(R.string.transaction_application_exception)
      ExceptionType.BUSINESS    -> context.getString(R.string.transaction_business_exception)
      ExceptionType.UNKNOWN     -> "-"
    }
