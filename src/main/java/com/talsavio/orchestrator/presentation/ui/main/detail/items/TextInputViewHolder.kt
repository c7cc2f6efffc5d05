/*
 * Binds a single text input with a hint, validation errors and an optional left icon. bind
 * detaches the old watcher, sets the text from item.title and validates it once. It then attaches
 * a watcher that reports edits through onTextChanged and validates again. The icon comes from
 * item.defaultValue and is cleared when that is null.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemInputTextBinding
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.removeTextWatcher
import com.talsavio.orchestrator.misc.extensions.addAfterTextChangedWatcher
import com.talsavio.orchestrator.misc.extensions.clearDrawableIcons
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon

internal class TextInputViewHolder(private val binding: ItemInputTextBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stored so the next bind can detach it and it never fires for a newly bound item.
     */
    private var textWatcher: TextWatcher? = null

    companion object {
        fun create(parent: ViewGroup): TextInputViewHolder {
            val binding: ItemInputTextBinding = ItemInputTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TextInputViewHolder(binding)
        }
    }

    private fun updateCounter(item: ListItem.HintedInputItem<*>, text: String) {
        val minLength = item.minLength
        val minLengthResource = item.maxLength
        val defaultLength = item.maxValue

        when {
            // Length is checked first. With item.minLength 20, a 25-character text shows string
            // resource item.maxLength formatted with 20. Only text of 20 characters or fewer
            // reaches the blank check, which errors when the text trims to empty and item.maxValue
            // is a resource id.
            text.length > minLength -> setInputError(true, itemView.context.getString(minLengthResource, minLength))
            text.trim().isEmpty() && defaultLength != null -> setInputError(true, itemView.context.getString(defaultLength))
            else -> setInputError(false, null)
        }
    }

    private fun setInputError(isError: Boolean, message: String?) {
        with(binding.inputLayout) {
            // Nothing changes while the error state stays the same, so a message already shown
            // stays in place.
            if (isError != isErrorEnabled) {
                error = null
                isErrorEnabled = isError
                error = message
            }
        }
    }

    fun bind(item: ListItem.HintedInputItem<*>, listener: ParameterListAdapter.ItemEventListener?) {
        with(binding.input) {
            isEnabled = item.isMultiline
            hint = item.hint

            removeTextWatcher(textWatcher)
            setText(item.title)
            updateCounter(item, text.toString())
            textWatcher = addAfterTextChangedWatcher(textWatcher) { text ->
                listener?.onTextChanged(item, text, bindingAdapterPosition)
                updateCounter(item, text)
            }
            
            // This runs on every bind so a recycled row drops the icon of its previous item.
            item.defaultValue?.apply {
                setDrawableIcon(this, DrawablePosition.LEFT)
            } ?: run {
                clearDrawableIcons()
            }
        }
    }

}
