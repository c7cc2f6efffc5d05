/*
 * Builds the plain-text body shared for a queue transaction. The queue name is the only
 * primary-formatted line, followed by twelve secondary-formatted lines. Status, priority, revision
 * and exception values become localized text through their determine…Text extensions with the
 * context. Time and reference strings are passed as given, nulls included.
 */
package com.talsavio.orchestrator.misc.share

import android.content.Context
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.extensions.appendWithLineSeparator
import com.talsavio.orchestrator.misc.extensions.withPrimaryShareValueFormatting
import com.talsavio.orchestrator.misc.extensions.withSecondaryShareValueFormatting
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.ExceptionType
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.Priority
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.Revision
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.TransactionStatus
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.TransactionViewModel
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.determineExceptionText
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.determinePriorityText
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.determineRevisionText
import com.talsavio.orchestrator.presentation.ui.main.transactions.item.determineStatusText

/**
 * Every line is emitted even when its value is null; null handling is left to
 * withSecondaryShareValueFormatting. The append order fixes the shared order, with deadline after
 * priority.
 */
fun TransactionViewModel.createShareTransactionTextContent(context: Context, queueName: String) =
        StringBuilder().let {
            it.appendWithLineSeparator(queueNameLine(context, queueName))
            it.appendWithLineSeparator(transactionLine(context, key))
            it.appendWithLineSeparator(statusLine(context, status))
            it.appendWithLineSeparator(priorityLine(context, priority))
            it.appendWithLineSeparator(deadlineLine(context, deadlineTimestamp))
            it.appendWithLineSeparator(startsAfterLine(context, startsAfterTimePassed))
            it.appendWithLineSeparator(startedLine(context, startedTimePassed))
            it.appendWithLineSeparator(endedLine(context, endedTimePassed))
            it.appendWithLineSeparator(robotNameLine(context, robotName))
            it.appendWithLineSeparator(referenceLine(context, referenceNumber))
            it.appendWithLineSeparator(revisionLine(context, revision))
            it.appendWithLineSeparator(reviewerLine(context, reviewerName))
            // The exception line closes the text with plain append, so no trailing line separator
            // is added.
            it.append(exceptionLine(context, exception))
            it.toString()
        }

/**
 * The queue name is a non-null String supplied by the caller, not a field of the transaction.
 */
private fun queueNameLine(context: Context, queueName: String) =
        context.getString(R.string.transaction_item_queue_name).withPrimaryShareValueFormatting(queueName)

private fun transactionLine(context: Context, transactionKey: String?) =
        context.getString(R.string.transaction_item_transaction).withSecondaryShareValueFormatting(transactionKey)

// The deadline label carries a trailing colon that is stripped for sharing.
private fun deadlineLine(context: Context, deadlineTimestamp: String?) =
        context.getString(R.string.transaction_item_deadline_label).replace(":", "")
                .withSecondaryShareValueFormatting(deadlineTimestamp)

/**
 * Priority is non-null here; its text comes from determinePriorityText, which needs the context
 * for localized strings.
 */
private fun priorityLine(context: Context, priority: Priority) =
        context.getString(R.string.transaction_item_priority).withSecondaryShareValueFormatting(priority.determinePriorityText(context))

private fun statusLine(context: Context, status: TransactionStatus) =
        context.getString(R.string.transaction_item_status).withSecondaryShareValueFormatting(status.determineStatusText(context))

private fun startsAfterLine(context: Context, startsAfterTimePassed: String?) =
        context.getString(R.string.transaction_item_starts_after_label).withSecondaryShareValueFormatting(startsAfterTimePassed)

private fun startedLine(context: Context, startedTimePassed: String?) =
        context.getString(R.string.transaction_item_started_label).withSecondaryShareValueFormatting(startedTimePassed)

private fun endedLine(context: Context, endedTimePassed: String?) =
        context.getString(R.string.transaction_item_ended_label).withSecondaryShareValueFormatting(endedTimePassed)

/**
 * Private top-level functions are visible only within their file, so this robotNameLine does not
 * clash with the one of the same name in the robot share builder.
 */
private fun robotNameLine(context: Context, robotName: String?) =
        context.getString(R.string.transaction_item_robot_name_label).withSecondaryShareValueFormatting(robotName)

private fun referenceLine(context: Context, referenceNumber: String?) =
        context.getString(R.string.transaction_item_reference_label).withSecondaryShareValueFormatting(referenceNumber)

/**
 * The revision text is resolved the same way as status and priority, through an extension that
 * takes the context.
 */
private fun revisionLine(context: Context, revision: Revision) =
        context.getString(R.string.transaction_item_revision_label).withSecondaryShareValueFormatting(revision.determineRevisionText(context))

private fun reviewerLine(context: Context, reviewerName: String?) =
        context.getString(R.string.transaction_item_reviewer_label).withSecondaryShareValueFormatting(reviewerName)

/**
 * The exception type is non-null; determineExceptionText turns it into the shown text, and this
 * line is always the last one in the shared text.
 */
private fun exceptionLine(context: Context, exception: ExceptionType) =
        context.getString(R.string.transaction_item_exception_label).withSecondaryShareValueFormatting(exception.determineExceptionText(context))
