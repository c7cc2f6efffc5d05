package com.talsavio.orchestrator.presentation.ui.main.transactions.item

import android.content.Context
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.views.ExpandableViewHolderRowEntry

/**
 * Creates [ExpandableViewHolderRowEntry] models for the row and detail sections.
 */
class TransactionRowFactory(private val context: Context, private val viewModel: TransactionViewModel) {

  /**
   * The rows are shown in this order: reference, starts after, started, ended, robot. Values
   * arrive already formatted, with "-" for a missing reference, date or robot.
   */
  fun timeRows(): List<ExpandableViewHolderRowEntry> {
    return listOf(
      ExpandableViewHolderRowEntry(
        context.getString(R.string.transaction_reference),
        viewModel.referenceNumber
      ),
      ExpandableViewHolderRowEntry(
        context.getString(R.string.transaction_starts_after),
        viewModel.startsAfterTimePassed
      ),
      ExpandableViewHolderRowEntry(
        context.getString(R.string.transaction_started),
        viewModel.startedTimePassed
      ),
      ExpandableViewHolderRowEntry(
        context.getString(R.string.transaction_ended),
        viewModel.endedTimePassed
      ),
      ExpandableViewHolderRowEntry(
        context.getString(R.string.transaction_robot),
        viewModel.robotName
      )
    )
  }

  /**
   * Rows for the expanded section.
   */
  fun detailRows(): List<ExpandableViewHolderRowEntry> {
    return listOf(
      ExpandableViewHolderRowEntry(
        context.getString(R.string.transaction_revision),
        viewModel.revision.determineRevisionText(context)
      ),
      ExpandableViewHolderRowEntry(
        context.getString(R.string.transaction_reviewer),
        viewModel.reviewerName
      ),
      ExpandableViewHolderRowEntry(
        context.getString(R.string.exception_type),
        viewModel.exception.determineExceptionText(context)
      )
    )
  }
}
