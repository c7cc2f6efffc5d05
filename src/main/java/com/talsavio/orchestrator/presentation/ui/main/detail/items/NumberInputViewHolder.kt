/*
 * Binds a numeric input row with a title, a placeholder line, an optional subtitle, and an input
 * bounded by NumberRangeInputFilter(item.minLength, item.maxLength). bind replaces the filters and
 * refills the text from item.inputType. It then attaches a new watcher that forwards each edit to
 * onStringInputChanged with the row's adapter position.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailInputNumberBinding
import com.talsavio.orchestrator.misc.NumberRangeInputFilter
import com.talsavio.orchestrator.misc.extensions.removeTextWatcher
import com.talsavio.orchestrator.misc.extensions.addAfterTextChangedWatcher
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show

internal class NumberInputViewHolder(private val binding: ItemDetailInputNumberBinding) : RecyclerView.ViewHolder(binding.root) {
    
    /**
     * Kept between binds so the previous item's watcher can be detached when the row is reused.
     */
    private var textWatcher: TextWatcher? = null
    
    companion object {
        fun create(parent: ViewGroup): NumberInputViewHolder {
            val binding: ItemDetailInputNumberBinding = ItemDetailInputNumberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return NumberInputViewHolder(binding)
        }
    }
    
    fun bind(item: ListItem.StringInputItem<*>, listener: ParameterListAdapter.ItemEventListener?) {
        
        with(binding) {
            titleTextView.text = item.title
            valueSubTextTextView.text = item.placeholder
            setSubtitle(item.text)
            
            with(input) {
                isEnabled = item.isRequired
                // Assigning a new array replaces every filter set earlier, including any from the
                // layout.
                filters = arrayOf(NumberRangeInputFilter(item.minLength, item.maxLength))
                
                // Removed before setText so filling the field does not fire onStringInputChanged.
                removeTextWatcher(textWatcher)
                setText(item.inputType.toString())
                
                textWatcher = addAfterTextChangedWatcher(textWatcher) { text ->
                    listener?.onStringInputChanged(item, text, bindingAdapterPosition)
                }
            }
        }
    }
    
    fun setSubtitle(message: String?) {
        with(binding.title) {
            // A null or empty message hides binding.title. Otherwise the message is set as the
            // text and the view is shown.
            if (message.isNullOrEmpty()) {
                hide()
            } else {
                text = message
                show()
            }
        }
    }
}
