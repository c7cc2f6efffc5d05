/*
 * Binds one TransactionViewModel into the inflated item layout for the transaction list. create
 * inflates the binding, and bind then fills the status badge, priority, deadline and the two row
 * groups built by TransactionRowFactory. The expanded flag stored on the model decides whether the
 * detail rows and share button are visible, and tapping the share area hands the model to the
 * onItemClick callback.
 */
package com.talsavio.orchestrator.presentation.ui.main.transactions.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemTransactionBinding
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView

/**
 * View holder for a transaction list item.
 */
class TransactionViewHolder(private val binding: ItemTransactionBinding) :
    DataViewHolder<TransactionViewModel>(binding.root) {

  /**
   * Returning null reports no horizontal scroll view to the DataViewHolder base.
   */
  override fun getScrollView(): CustomHorizontalScrollView? = null

  val bindingForTest: ItemTransactionBinding
    get() = binding

  // Abandoned, deleted and unknown statuses share the default icon.
  private fun statusIcon(status: TransactionStatus) =
      when (status) {
        TransactionStatus.NEW         -> R.drawable.ic_status_new
        TransactionStatus.IN_PROGRESS -> R.drawable.ic_status_in_progress
        TransactionStatus.FAILED      -> R.drawable.ic_status_failed
        TransactionStatus.SUCCESSFUL  -> R.drawable.ic_status_successful
        TransactionStatus.RETRIED     -> R.drawable.ic_status_retried
        TransactionStatus.ABANDONED,
        TransactionStatus.DELETED,
        TransactionStatus.UNKNOWN     -> R.drawable.ic_status_neutral
      }

  /**
   * Every view is set on each call, including both visibility branches, because a holder may be
   * rebound to a different transaction and would otherwise keep the previous item's icon, colour
   * or expansion state.
   */
  override fun bind(dataValue: TransactionViewModel,
                    onItemClick: ((TransactionViewModel) -> Unit)?,
                    onItemView: ((TransactionViewModel, View) -> Unit)?) {
    val context = itemView.context
    val rowFactory = TransactionRowFactory(context, dataValue)
    binding.apply {
      with(dataValue) {
        statusTextView.setDrawableIcon(statusIcon(status), DrawablePosition.LEFT)
        statusTextView.text = status.determineStatusText(context)
        priorityTextView.text = priority.determinePriorityText(context)
        // Only HIGH priority gets the gold colour; NORMAL, LOW and UNKNOWN all use the gray-green
        // one.
        priorityTextView.setTextColor(
          ContextCompat.getColor(
            context,
            if (priority == Priority.HIGH) R.color.uip_gold_dark
            else R.color.uip_green_gray_dark
          )
        )
        deadlineTimeTextView.text = deadlineTimestamp

        // A null deadline, which the mapper produces when dueDate is missing, hides the whole row
        // instead of showing an empty value.
        deadlineRowLayout.visibility = if (deadlineTimestamp == null) View.GONE else View.VISIBLE

        leftRows.setRowEntries(rowFactory.timeRows())
        expandedInfoRowLayout.setRowEntries(rowFactory.detailRows())

        if (isExpanded) {
          shareButtonLayout.show()
          expandedInfoRowLayout.show()
          expandIconImageView.setDrawable(R.drawable.ic_expand_more_gray_dark_14dp)
        } else {
          expandedInfoRowLayout.hide()
          shareButtonLayout.hide()
          expandIconImageView.setDrawable(R.drawable.ic_expand_less_gray_dark_14dp)
        }
      }
      // The callback receives the model bound in this call; if onItemClick is null the click does
      // nothing.
      shareButtonLayout.setOnClickListener { onItemClick?.invoke(dataValue) }
    }
  }

  companion object {

    fun create(parent: ViewGroup): TransactionViewHolder {
      // attachToRoot is false, so the parent only supplies layout parameters and attaching the
      // view is left to the caller.
      val inflater = LayoutInflater.from(parent.context)
      return TransactionViewHolder(ItemTransactionBinding.inflate(inflater, parent, false))
    }
  }
}
