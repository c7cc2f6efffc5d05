/*
 * Binds one job parameter row: a text field whose keyboard type, shown value or hint, error text
 * and label all follow a ParameterViewModel. bind first detaches the watcher left by the previous
 * row, because holders are recycled. It then sets the input type, error and value. Only when the
 * model has an input type does it configure the field and attach a new watcher. Each text change
 * runs validateValue, which writes either the converted value or the raw text plus an error back
 * into the same ParameterViewModel and reports it to the listener; updateLabel then recolours the
 * label.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemDetailParameterBinding
import com.talsavio.orchestrator.misc.extensions.addOnTextChangedListener
import com.talsavio.orchestrator.misc.extensions.removeTextWatcher
import com.talsavio.orchestrator.misc.extensions.toLowerInvariant
import com.talsavio.orchestrator.misc.getColorResource
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.AnyInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.BooleanInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.CharInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.DoubleInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.ParameterInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.StringInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

class ParameterViewHolder(private val binding: ItemDetailParameterBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Watcher attached by the latest bind, kept so the next bind can detach it before this
     * recycled view shows another row.
     */
    private var textWatcher: TextWatcher? = null

    companion object ViewHolderFactory {
        fun create(parent: ViewGroup): ParameterViewHolder {
            val binding = ItemDetailParameterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ParameterViewHolder(binding)
        }
    }

    fun bind(position: Int, parameterViewModel: ParameterViewModel, listener: ParameterListAdapter.ItemEventListener?) {
        // Must come before the setText calls below, otherwise setting the new row's text would
        // fire the old watcher and write into the previous row's model.
        binding.parameterValueEditText.removeTextWatcher(textWatcher)
        textWatcher = null
        setInputTypeFor(parameterViewModel.parameterInputType)

        binding.textInputLayout.error = parameterViewModel.error
        showValue(parameterViewModel)

        // Without an input type the row still shows its value and error, but gets no click setup,
        // label update or watcher.
        if (parameterViewModel.parameterInputType != null) {
            configureInput(listener, position, parameterViewModel)
            updateLabel(parameterViewModel)
            // Attached last so the programmatic setText calls made during binding do not trigger
            // validation.
            textWatcher = binding.parameterValueEditText.addOnTextChangedListener { newText ->
                validateValue(newText, parameterViewModel, listener)
                updateLabel(parameterViewModel)
            }
        }
    }

    /**
     * Redraws only the boolean text or hint from the model; no other input type is refreshed here.
     */
    fun refreshValue(viewModel: ParameterViewModel?) {
        if (viewModel != null) {
            showBooleanValue(viewModel)
        }
    }

    private fun configureInput(listener: ParameterListAdapter.ItemEventListener?, position: Int, parameterViewModel: ParameterViewModel) {
        binding.parameterValueEditText.let { input ->
            if (parameterViewModel.parameterInputType is BooleanInputType) {
                input.isFocusable = false
                input.setOnClickListener {
                    listener?.onItemRemoved(position)
                }
                showBooleanValue(parameterViewModel)
            } else {
                showValue(parameterViewModel)
                input.isFocusable = true
                // Clears any boolean click handler left on this recycled view by an earlier row.
                input.setOnClickListener(null)
            }
        }
    }

    private fun validateValue(newText: String, parameterViewModel: ParameterViewModel, listener: ParameterListAdapter.ItemEventListener?) {
        val inputType = parameterViewModel.parameterInputType
        // Empty text is handled like valid text and clears the error; with a null input type only
        // empty text reaches this branch, and the stored value becomes null.
        if (newText.isEmpty() || inputType != null && inputType.isValid(newText)) {
            binding.textInputLayout.error = null
            parameterViewModel.error = null
            parameterViewModel.parameterValue = inputType?.convert(newText)
        } else {
            val errorText = inputType?.getErrorMessage(parameterViewModel.parameterTypeName, parameterViewModel.formatValue(newText))
            binding.textInputLayout.error = errorText
            parameterViewModel.error = errorText
            // Invalid text is still stored raw in the model, together with the error message.
            parameterViewModel.parameterValue = newText
        }
        // The listener is told of every change, valid or not.
        listener?.onOptionSelected(parameterViewModel, adapterPosition)
    }

    private fun setInputTypeFor(parameterInputType: ParameterInputType?) {
        // DoubleInputType gets a signed decimal number keyboard, and Any, String and Char get
        // plain text. Every other type, null included, gets a signed integer number keyboard.
        val textInputType = when {
            isGeneralTextInput(parameterInputType) -> InputType.TYPE_CLASS_TEXT
            parameterInputType is DoubleInputType -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
            else -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
        }
        binding.parameterValueEditText.inputType = textInputType
    }

    private fun isGeneralTextInput(parameterInputType: ParameterInputType?) = parameterInputType is AnyInputType
            || parameterInputType is StringInputType
            || parameterInputType is CharInputType

    private fun showValue(parameterViewModel: ParameterViewModel) {
        // A stored value wins. Otherwise the default hint is checked before the inherited hint,
        // and the provide hint is the final fallback.
        when {
            parameterViewModel.parameterValue != null -> {
                val value = parameterViewModel.formatValue(parameterViewModel.convertedValue)
                binding.parameterValueEditText.setText(value)
            }
            parameterViewModel.hasDefaultValue && parameterViewModel.isInheritedFromPackage
                    || parameterViewModel.hasDefaultValue -> setEmptyHint(R.string.jobs_list_job_input_hint_default)
            parameterViewModel.isInheritedFromPackage -> setEmptyHint(R.string.jobs_list_job_input_hint_empty)
            parameterViewModel.parameterValue == null -> setEmptyHint(R.string.jobs_list_job_input_hint_provide)
        }
    }

    private fun updateLabel(parameterViewModel: ParameterViewModel) {
        val labelView = binding.labelView
        val text = parameterViewModel.formatValue(parameterViewModel.convertedValue)
        val labelText = parameterViewModel.parameter.name
        // Required parameters get an asterisk, e.g. name "retries" with type name "Integer" gives
        // "retries* (Integer)".
        val template = if (parameterViewModel.isRequired) "%s* (%s)" else "%s (%s)"
        val formatted = String.format(template, labelText, parameterViewModel.parameterTypeName)
        // The colour depends on the formatted converted value, so clearing the field can turn a
        // required label to the error colour.
        val labelColor = getLabelColorRes(parameterViewModel, text)
        labelView.setTextColor(labelView.context.getColorResource(labelColor))
        labelView.text = formatted
    }

    // A required parameter with no value, no default and nothing inherited is highlighted as an error
    private fun getLabelColorRes(parameterViewModel: ParameterViewModel, text: String) = when {
        // E.g. a required parameter with no default, nothing inherited and a formatted value of ""
        // gets R.color.error; any value that formats non-empty gives R.color.light.
        parameterViewModel.hasDefaultValue
                || parameterViewModel.isInheritedFromPackage
                || !parameterViewModel.isRequired
                || text.isNotEmpty() -> R.color.light
        else -> R.color.error
    }

    private fun setEmptyHint(hint: Int) {
        // The text is cleared so that the hint is what the field shows.
        binding.parameterValueEditText.setText("")
        binding.parameterValueEditText.setHint(hint)
    }

    /**
     * A value whose string form equals "true" or "false" after toLowerInvariant shows the matching
     * label. Otherwise the same hint order as showValue applies. A null model ends on the provide
     * hint, because each safe call there yields null.
     */
    private fun showBooleanValue(parameterViewModel: ParameterViewModel?) {
        when {
            parameterViewModel?.parameterValue?.toString()?.toLowerInvariant() == "true" -> {
                binding.parameterValueEditText.setText(R.string.global_true)
            }
            parameterViewModel?.parameterValue?.toString()?.toLowerInvariant() == "false" -> {
                binding.parameterValueEditText.setText(R.string.global_false)
            }
            parameterViewModel?.hasDefaultValue == true && parameterViewModel.isInheritedFromPackage
                    || parameterViewModel?.hasDefaultValue == true -> setEmptyHint(R.string.jobs_list_job_input_hint_default)
            parameterViewModel?.isInheritedFromPackage == true -> setEmptyHint(R.string.jobs_list_job_input_hint_empty)
            parameterViewModel?.parameterValue == null -> setEmptyHint(R.string.jobs_list_job_input_hint_provide)
        }
    }
}
