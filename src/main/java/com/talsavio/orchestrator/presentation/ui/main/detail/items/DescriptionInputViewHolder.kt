/*
 * Binds a description text field in a list row and keeps a length counter and the error state in
 * step with the text. bind fills the field and checks it once through updateCounter. It then
 * installs a watcher that reports each edit to the listener and reruns the check. The watcher is
 * held in textWatcher so the next bind can remove it before new text is set.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDescriptionInputTextBinding
import com.talsavio.orchestrator.misc.extensions.removeTextWatcher
import com.talsavio.orchestrator.misc.extensions.addAfterTextChangedWatcher

internal class DescriptionInputViewHolder(private val binding: ItemDescriptionInputTextBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Watcher from the latest bind. A recycled row removes it so it no longer reports edits under
     * the previous item.
     */
    private var textWatcher: TextWatcher? = null

    companion object {
        fun create(parent: ViewGroup): DescriptionInputViewHolder {
            val binding: ItemDescriptionInputTextBinding = ItemDescriptionInputTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DescriptionInputViewHolder(binding)
        }
    }

    private fun updateCounter(item: ListItem.HintedTextItem<*>, text: String) {
        val maxLength = item.maxLength
        val counterText = "${text.length}/$maxLength"
        val defaultLength = item.defaultValue

        binding.textCountTextView.text = counterText
        // The length check wins over the blank check. For example, with maxLength 10 and 12
        // characters, the counter reads "12/10" and the error is string resource item.minLength
        // formatted with 10. Blank text, after trimming, is an error only when item.defaultValue
        // holds a resource id.
        if (text.length > maxLength) {
            setInputError(true, itemView.context.getString(item.minLength, maxLength))
        } else if (text.trim().isEmpty() && defaultLength != null) {
            setInputError(true, itemView.context.getString(defaultLength))
        } else {
            setInputError(false, null)
        }
    }

    private fun setInputError(isError: Boolean, message: String?) {
        with(binding.inputLayout) {
            // The layout is changed only when the error state flips, so repeated calls in the same
            // state keep the message already shown.
            if (isError != isErrorEnabled) {
                error = null
                isErrorEnabled = isError
                error = message
            }
        }
    }

    fun bind(item: ListItem.HintedTextItem<*>, listener: ParameterListAdapter.ItemEventListener?) {
        with(binding.input) {
            isEnabled = item.isMultiline
            hint = item.hint

            // The watcher is removed before setText so that loading the item's text does not fire
            // onTextChanged.
            removeTextWatcher(textWatcher)
            setText(item.title)
            updateCounter(item, text.toString())
            textWatcher = addAfterTextChangedWatcher(textWatcher) { text ->
                listener?.onTextChanged(item, text, bindingAdapterPosition)
                updateCounter(item, text)
            }
        }
    }
}
