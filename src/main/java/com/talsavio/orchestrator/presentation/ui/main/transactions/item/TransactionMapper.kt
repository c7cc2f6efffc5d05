/*
 * Converts raw queue transaction records into the display models used by the transaction list.
 * Each record goes through mapItem, which parses the free-form status, priority, review and
 * exception strings into enums case-insensitively and turns date strings into display text through
 * DateTimeUtils. A null or unrecognized value falls back to an UNKNOWN constant or a "-"
 * placeholder, so a partly filled record still yields a row.
 */
package com.talsavio.orchestrator.presentation.ui.main.transactions.item

import com.talsavio.orchestrator.data.model.QueueTransactionItemData
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant

/**
 * Maps queue transaction items to list item view models.
 */
object TransactionMapper {

  fun mapItems(queueTransactionItemDataList: List<QueueTransactionItemData>): List<TransactionViewModel> {
    return queueTransactionItemDataList.map { mapItem(it) }
  }

  /**
   * Arguments are positional and several adjacent ones are Strings, so their order must match the
   * TransactionViewModel constructor; deferDate feeds the starts-after field. A null id becomes 0
   * and a null key becomes an empty string, not "-". isExpanded keeps its default, so every mapped
   * item starts collapsed.
   */
  private fun mapItem(data: QueueTransactionItemData): TransactionViewModel {
    return TransactionViewModel(
        data.id ?: 0,
        parseStatus(data.status),
        parsePriority(data.priority),
        formatDeadline(data.dueDate),
        formatDate(data.deferDate),
        formatDate(data.startProcessingDate),
        formatDate(data.endProcessingDate),
        data.robot?.name ?: "-",
        data.reference ?: "-",
        parseRevision(data.reviewStatus),
        data.reviewerUser?.userName ?: "-",
        parseExceptionType(data.processingExceptionType),
        data.key ?: ""
    )
  }

  /**
   * Null input also lands in else. Matching only lowercases the value, so "InProgress" maps to
   * IN_PROGRESS but "In Progress" gives UNKNOWN.
   */
  private fun parseStatus(status: String?): TransactionStatus =
      when (status?.toLowerInvariant()) {
        "new"         -> TransactionStatus.NEW
        "inprogress"  -> TransactionStatus.IN_PROGRESS
        "failed"      -> TransactionStatus.FAILED
        "successful"  -> TransactionStatus.SUCCESSFUL
        "abandoned"   -> TransactionStatus.ABANDONED
        "retried"     -> TransactionStatus.RETRIED
        "deleted"     -> TransactionStatus.DELETED
        else          -> TransactionStatus.UNKNOWN
      }

  private fun parsePriority(priority: String?) =
      when (priority?.toLowerInvariant()) {
        "high"   -> Priority.HIGH
        "normal" -> Priority.NORMAL
        "low"    -> Priority.LOW
        else     -> Priority.UNKNOWN
      }

  /**
   * Unlike formatDate, a null deadline stays null, and the view holder hides the deadline row on
   * null.
   */
  private fun formatDeadline(deadline: String?) =
      deadline?.let { DateTimeUtils.instance.formatDateWithoutTimezoneOffset(deadline) }

  private fun formatDate(date: String?) =
      date?.let { DateTimeUtils.instance.getDateTimeDifference(date) } ?: "-"

  private fun parseRevision(revision: String?) =
      when (revision?.toLowerInvariant()) {
        "none"      -> Revision.NONE
        "inreview"  -> Revision.IN_REVIEW
        "verified"  -> Revision.VERIFIED
        "retried"   -> Revision.RETRIED
        else        -> Revision.UNKNOWN
      }

  private fun parseExceptionType(exceptionType: String?) =
      when (exceptionType?.toLowerInvariant()) {
        "applicationexception" -> ExceptionType.APPLICATION
        "businessexception"    -> ExceptionType.BUSINESS
        else                   -> ExceptionType.UNKNOWN
      }
}
