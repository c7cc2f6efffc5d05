/*
 * Binds one trigger condition row: its labels, an editable count field, and the subtitle and error
 * views. Each bind first detaches the watcher from the previous binding, then writes the item's
 * count text, then attaches a new watcher tied to the new item. This order means typed text is
 * reported with the item the row currently shows. The Factory inflates the row without attaching
 * it to the parent and leaves that to RecyclerView.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggercondition

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemTriggerConditionBinding
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show

class TriggerConditionViewHolder(
    private val binding: ItemTriggerConditionBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        fun create(parent: ViewGroup): TriggerConditionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemTriggerConditionBinding.inflate(layoutInflater, parent, false)

            return TriggerConditionViewHolder(binding)
        }
    }

    /**
     * This is the last watcher added to the input field, kept so that a rebind can remove it
     * before the view is reused.
     */
    private var textWatcher: TextWatcher? = null

    fun bind(
        triggerConditionItem: TriggerConditionItem,
        conditionChangeListener: (TriggerConditionItem, String) -> Unit,
    ) {
        bindLabels(triggerConditionItem)
        bindEditText(triggerConditionItem, conditionChangeListener)
        bindSubtitleAndError(triggerConditionItem)
    }

    private fun bindLabels(triggerConditionItem: TriggerConditionItem) {
        binding.subtitleText.setText(triggerConditionItem.headerResId)
        binding.labelTextView.setText(triggerConditionItem.labelResId)
        binding.labelTextView.isEnabled = triggerConditionItem.isEnabled
    }

    private fun bindEditText(
        triggerConditionItem: TriggerConditionItem,
        conditionChangeListener: (TriggerConditionItem, String) -> Unit,
    ) {
        val editText = binding.inputField

        // Removing the watcher first stops setText below from firing the old watcher, which would
        // report the new item's text under the previous item.
        editText.removeTextChangedListener(textWatcher)
        editText.setText(triggerConditionItem.itemCountText)
        // Moves the cursor to the end of the restored text.
        editText.setSelection(editText.length())
        editText.isEnabled = triggerConditionItem.isEnabled

        val textWatcher = ConditionTextWatcher(triggerConditionItem, conditionChangeListener)
        this.textWatcher = textWatcher
        editText.addTextChangedListener(textWatcher)
    }

    private fun bindSubtitleAndError(triggerConditionItem: TriggerConditionItem) {
        // A null subtitle hides the view, so a recycled row doesn't keep text from an earlier
        // item.
        triggerConditionItem.subtitleResId.let { subtitleResId ->
            if (subtitleResId == null) {
                binding.subTitleTextView.hide()
            } else {
                binding.subTitleTextView.setText(subtitleResId)
                binding.subTitleTextView.show()
            }
        }

        binding.errorTextView.visibility = if (triggerConditionItem.hasError) View.VISIBLE else View.GONE
    }

    inner class ConditionTextWatcher(
        private val triggerConditionItem: TriggerConditionItem,
        private val listener: (TriggerConditionItem, String) -> Unit,
    ) : TextWatcher {

        /**
         * Null text is reported as an empty string, so the listener always receives a non-null
         * value.
         */
        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString().orEmpty()
            listener.invoke(triggerConditionItem, text)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
