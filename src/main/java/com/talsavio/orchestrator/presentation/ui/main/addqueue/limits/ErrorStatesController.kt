package com.talsavio.orchestrator.presentation.ui.main.addqueue.limits

import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.main.detail.items.DetailItemType
import com.talsavio.orchestrator.presentation.ui.main.detail.items.NumberInputViewHolder
import com.talsavio.orchestrator.presentation.ui.main.detail.items.ParameterListAdapter

/**
 * Adapter for the queue items that show the SLA and risk hours.
 */
internal class ErrorStatesController(listener: ParameterListAdapter.ItemEventListener? = null) :
  ParameterListAdapter(listener) {

  /**
   * Receives the [RecyclerView] and a map with the item's [DetailItemType] and the current
   * error messages for the given items.
   *
   * e.g.: The error for `DetailItemType.SLA_HOURS` is read from the `'SLA_HOURS'` key of
   * [errorStates] and shown on that item.
   */
  fun updateErrorStates(recyclerView: RecyclerView, errorStates: Map<DetailItemType, String?>) =
    getItems().forEachIndexed { index, item ->
      when (item.value) {
        // Only the SLA and risk hour rows show an error subtitle. All other rows are left
        // unchanged.
        DetailItemType.SLA_HOURS, DetailItemType.RISK_HOURS -> {
          // Only rows that are laid out have a view holder. Rows that are off screen give null and
          // are skipped.
          val actualHolder =
            recyclerView.findViewHolderForAdapterPosition(index) as? NumberInputViewHolder
          // If the map has no key for this row, null is passed as the subtitle.
          actualHolder?.setSubtitle(errorStates[item.value])
        }
        else -> {} // nothing to do here
      }
    }
}
